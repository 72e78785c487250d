/*
 * Declares one method, message, which gives the constraint's message key.
 */
package model;

/**
 * A constraint that carries the key of the message shown when a value breaks it; an empty key
 * means the field's own name is used.
 */
public interface ValueContainer {

    String message();
}
