/*
 * Keeps the given JSON as it is: the getters read their keys from it on each call, and getMessage
 * returns that same object, so changes to it show through both.
 */
package messages;

import json.JsonObject;

/**
 * An agent's invitation to fill in a secure form.
 */
public class FormInvitationMessage extends MessageContent {
    private final JsonObject json;

    public FormInvitationMessage(JsonObject json) {
        this.json = json;
    }

    public String getInvitationId() {
        return json.optString("invitationId");
    }

    public String getFormId() {
        return json.optString("formId");
    }

    public String getTitle() {
        return json.optString("title");
    }

    @Override
    public Object getMessage() {
        return json;
    }
}
