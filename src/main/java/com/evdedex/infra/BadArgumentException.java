package com.evdedex.infra;

/**
 * Thrown when a value handed to the library is not one it accepts.
 */
public class BadArgumentException extends Exception {
    public BadArgumentException(String message) {
        super(message);
    }
}
