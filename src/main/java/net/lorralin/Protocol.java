/*
 * Lists the header-frame variants passed as synStream's version argument.
 */
package net.lorralin;

public enum Protocol {
    SPDY_SYN_STREAM,
    SPDY_REPLY,
    SPDY_HEADERS,
    HTTP_20_HEADERS
}
