package com.evdedex.api.exception;

/**
 * A message event that can't be read.
 */
public class BadMessageException extends Exception {
    public BadMessageException(String message) {
        super(message);
    }
}
