/*
 * DeliveryStatusRequest sends these by enum name, so renaming a constant changes what the server
 * receives.
 */
package model;

/**
 * The delivery status of a message, as the other side reports it.
 */
public enum AcceptStatus {
    ACCEPT, READ, ACTION, VIEWED, ABORTED, REJECT, ERROR
}
