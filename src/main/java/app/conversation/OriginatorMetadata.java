/*
 * Reads a message originator's id and participant role from JSON. It returns null instead of
 * throwing when the object is null or getString fails with JSONException.
 */
package app.conversation;

import org.json.JSONException;

import app.conversation.ParticipantsGroup.ParticipantRole;
import errors.ErrorCode;
import json.JsonObject;
import app.logging.Logger;

public class OriginatorMetadata {
    public String id;
    public ParticipantRole role;

    public static OriginatorMetadata fromJson(JsonObject event) {
        if (event == null) {
            Logger.INSTANCE
                  .debug("OriginatorMetadata", "fromJson: no OriginatorMetadata content");
            return null;
        }

        // Fields are filled one at a time, but a partly filled object is never returned: any
        // JSONException falls through to return null.
        OriginatorMetadata ref = new OriginatorMetadata();
        try {
            ref.id = event.getString("id");
            ref.role = ParticipantRole.valueOf(event.getString("role"));
            return ref;
        } catch (JSONException e) {
            Logger.INSTANCE
                  .errorWithCause("OriginatorMetadata", ErrorCode.ERR_00000059, "fromJson: missing mandatory information",
                                  e);
        }
        return null;
    }
}
