/*
 * Adds inclusive min and max sizes to a ValueContainer.
 */
package constraint;

import model.ValueContainer;

/**
 * A size constraint: the smallest and largest size allowed, both included.
 */
public interface ConstraintSpec extends ValueContainer {

    int min();

    int max();
}
