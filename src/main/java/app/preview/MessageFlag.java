/*
 * Has one value, NONE, so every stored message carries the same empty mark.
 */
package app.preview;

/**
 * Marks set on a stored message.
 */
public enum MessageFlag {
    NONE
}
