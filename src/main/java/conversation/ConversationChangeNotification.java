/*
 * Parses a conversation change notification. The constructor reads the "body" object into a
 * ChangesBody, which holds a required subscription id and one ResponseResult per entry of
 * "changes". createProcessor supplies a MessageListener bound to the given MessagingManager to
 * handle such messages.
 */
package conversation;

import android.text.TextUtils;

import app.messaging.controller.MessagingManager;
import app.conversation.ResponseResult;
import app.logging.Logger;
import app.switchmaps.MessageListener;

import socket.ResponseHandler;

import json.JsonArrayWrapper;
import json.JsonObject;

import errors.ErrorCode;

import org.json.JSONException;

import exceptions.ConversationException;

import responses.BaseResponse;

public class ConversationChangeNotification extends BaseResponse<ConversationChangeNotification.ChangesBody> {
    public ChangesBody body;

    public ConversationChangeNotification(JsonObject jsonObject) throws JSONException {
        super(jsonObject);
        this.body = new ChangesBody(jsonObject.getJSONObject("body"));
    }

    public static ResponseHandler createProcessor(MessagingManager messagingManager) {
        return new MessageListener(messagingManager);
    }

    public static class ChangesBody {
        private String subscriptionId;
        private ResponseResult[] changes;

        public ChangesBody(JsonObject jsonBody) throws JSONException {
            subscriptionId = (jsonBody.optString("subscriptionId"));
            // A missing or empty subscription id fails the whole body with a JSONException.
            if (TextUtils.isEmpty(subscriptionId)) {
                throw new JSONException("no subscription id");
            }

            JsonArrayWrapper jsonChanges = jsonBody.optJSONArray("changes");
            // Absent changes become an empty array, so getChanges returns zero length, not null.
            if (jsonChanges == null) {
                jsonChanges = new JsonArrayWrapper();
            }

            changes = new ResponseResult[jsonChanges.length()];
            for (int i = 0; i < changes.length; i++) {
                try {
                    ResponseResult changesBody = new ResponseResult(jsonChanges.getJSONObject(i));
                    changes[i] = changesBody;
                } catch (ConversationException e2) {
                    Logger.instance.errorWithCause("cqm.ExConversationChangeNotification", ErrorCode.ERR_000000AE, "Failed to parse JSON", e2);
                }
            }
        }

        public ResponseResult[] getChanges() {
            return changes;
        }

        public String getSubscriptionId() {
            return subscriptionId;
        }
    }
}
