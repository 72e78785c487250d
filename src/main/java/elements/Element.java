/*
 * Lets a visitor render each kind of content through a single accept call.
 */
package elements;

import visitor.ElementVisitor;

/**
 * A piece of structured content; a visitor renders it.
 */
public interface Element {
    void accept(ElementVisitor visitor);
}
