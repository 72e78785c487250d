package sdk;

/**
 * Handed on with a session request by whoever started the library.
 */
public interface StartCallback {
}
