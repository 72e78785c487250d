/*
 * Exposes the bound as a long, beside what ValueContainer declares.
 */
package app.constraints;

import model.ValueContainer;

/**
 * An upper bound on a number: values up to and including value() pass.
 */
public interface Limit extends ValueContainer {

    long value();
}
