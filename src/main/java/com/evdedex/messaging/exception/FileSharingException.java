package com.evdedex.messaging.exception;

/**
 * Thrown when a file can't be shared in a conversation: no parameters, or a file the library
 * doesn't send.
 */
public class FileSharingException extends Exception {

    public FileSharingException(String message) {
        super(message);
    }
}
