/*
 * Base for handling the responses to one kind of request. Subclasses name the response type they
 * parse, turn its JSON into a typed object and act on it. getHandlerForType routes a type either
 * to this handler or to an extra one a subclass supplies, and process runs parsing and then
 * handling.
 */
package socket;

import org.json.JSONException;

import json.JsonObject;

/**
 * Reads the responses to one socket request: it parses a response of its type and handles it.
 */
public abstract class ResponseHandler<RESPONSE, REQUEST> {

    public abstract String getResponseName();

    protected abstract RESPONSE parseResponse(JsonObject json) throws JSONException;

    /**
     * Returns true when the response was handled.
     */
    protected abstract boolean handleResponse(RESPONSE response);

    /**
     * The socket closed before the response came.
     */
    protected void onRequestLost() {
    }

    /**
     * The handler for a response of the given type: this one for its own type, otherwise an
     * additional one, or null.
     */
    public ResponseHandler getHandlerForType(String type) {
        // A null response name matches every type. Example: with the name "ack", this handler is
        // returned for "ack", and getAdditionalHandler is asked for "error".
        if (getResponseName() == null || getResponseName().equals(type)) {
            return this;
        }
        return getAdditionalHandler(type);
    }

    protected ResponseHandler getAdditionalHandler(String type) {
        return null;
    }

    /**
     * Parses and handles a response; returns the parsed response, or null when it was not handled.
     */
    public RESPONSE process(JsonObject json) throws JSONException {
        RESPONSE response = parseResponse(json);
        // Both a null parse and a false from handling give null, so callers cannot tell an
        // unparsed response from an unhandled one.
        if (response != null && handleResponse(response)) {
            return response;
        }
        return null;
    }

    public void requestLost() {
        onRequestLost();
    }
}
