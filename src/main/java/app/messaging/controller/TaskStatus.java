/*
 * Names the outcomes that a connection task can end with.
 */
package app.messaging.controller;

/**
 * How a connection task ended.
 */
public enum TaskStatus {
    SUCCESS, TIMEOUT, IDP, INVALID_CERTIFICATE, INVALID_SDK_VERSION, FAILED
}
