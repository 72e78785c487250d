/*
 * A static helper with no state; the private constructor keeps it from being instantiated.
 */
package messages;

import model.ValueContainer;

/**
 * Finds the message key of a constraint on a field.
 */
public final class ValueExtractor {

    private ValueExtractor() {
    }

    /** The constraint's own message key, or the field's name when the constraint has none. */
    public static String getMessageKey(ValueContainer constraint, String fieldName) {
        String message = constraint.message();
        // Null and empty messages are treated alike: the message "" with the field "email" gives
        // "email".
        return message == null || message.isEmpty() ? fieldName : message;
    }
}
