/*
 * Parses a conversation history entry, passing a null id so that the superclass reads convId from
 * the JSON itself.
 */
package app.conversation;

import org.json.JSONException;

import exceptions.ConversationException;
import json.JsonObject;

public class ConversationHistory extends ConversationHistoryDetails {

    public ConversationHistory(JsonObject history)
            throws JSONException, ConversationException {
        super(history, null);
    }

}
