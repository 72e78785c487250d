/*
 * Lists the four response-time levels a consumer can request.
 */
package model;

/**
 * How fast the consumer asks to be answered.
 */
public enum TtrType {
    NORMAL, URGENT, PRIORITIZED, CUSTOM
}
