/*
 * Lists six HTTP/2 error codes, with no numeric code attached to any of them.
 */
package net.lorralin;

/**
 * The HTTP/2 error codes a peer sends when it resets a stream or goes away.
 */
public enum ErrorCode {
    NO_ERROR,
    PROTOCOL_ERROR,
    INTERNAL_ERROR,
    FLOW_CONTROL_ERROR,
    REFUSED_STREAM,
    CANCEL
}
