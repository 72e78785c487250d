/*
 * Turns an array of raw message objects into ConversationEventInfo entries, skipping any that fail
 * to parse.
 */
package messaging.conversation;

import com.evdedex.api.exception.BadMessageException;

import java.util.ArrayList;

import json.JsonArrayWrapper;
import responses.BaseResponse;
import conversation.ConversationEventInfo;

import org.json.JSONException;

import app.logging.Logger;

public class QueryMessagesResponse extends BaseResponse {
    ArrayList<ConversationEventInfo> messages;

    public QueryMessagesResponse(JsonArrayWrapper body) throws JSONException {
        // Built from a bare array, so no response envelope is passed to the base class.
        super(null);
        loadMessages( body );
    }

    private void loadMessages(JsonArrayWrapper body ) throws JSONException {
        messages = new ArrayList<ConversationEventInfo>( body.length() );

        for (int i = 0 ; i < body.length() ;i++ )
        {
            try {
                messages.add(new ConversationEventInfo( body.getJsonObject(i)));
            } catch (BadMessageException e) {
                Logger.instance.warningWithCause("QueryMessagesResponse", "Bad message.", e);
            }
        }
    }

    public ArrayList<ConversationEventInfo> getMessages() {
        return messages;
    }
}
