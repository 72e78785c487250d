/*
 * Only two values, so every consumer is either AUTH or UN_AUTH.
 */
package auth;

/**
 * How the consumer is identified to the messaging server: signed in, or not.
 */
public enum SecurityLevel {
    AUTH, UN_AUTH
}
