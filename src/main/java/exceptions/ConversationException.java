/*
 * A checked exception carrying only a message, for conversation records that fail to read.
 */
package exceptions;

/**
 * A conversation record that can't be read.
 */
public class ConversationException extends Exception {
    public ConversationException(String message) {
        super(message);
    }
}
