/*
 * Sends one request over a brand's messaging socket for a dialog's messages from a given sequence
 * number on, and reports the end of that query as an in-process broadcast. queryMessages builds a
 * QueryMessagesRequest from the brand's connection URL and the dialog's conversation id, attaches
 * a listener and hands the request to the TaskDispatcher. The request body comes from
 * SubscribeEventsRequest, and the response handler parses each reply as a TextResponse and accepts
 * only 2xx codes. Both listener outcomes end in notifyQueryEnded, whose intent action is the query
 * prefix followed by the message id, so a receiver registered for that action hears only its own
 * query.
 */
package app.messaging.controller;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;

import app.tasks.NotificationKeys;
import dispatch.TaskDispatcher;
import json.JsonObject;
import messaging.conversation.NamedRequest;
import messaging.conversation.SubscribeEventsRequest;
import messaging.conversation.TextResponse;
import requests.TaskListener;
import sdk.SdkInstance;
import socket.ResponseHandler;

/**
 * Queries a dialog's messages from the messaging server, from a sequence number on. The outcome is
 * told as a local notification whose action ends in the query's message id.
 */
public class UmsSession {

    /**
     * Asks the server for the dialog's messages from the sequence on.
     */
    private static class QueryMessagesRequest extends NamedRequest<TextResponse, QueryMessagesRequest> {
        private final String conversationId;
        private final String dialogId;
        private final int sequence;

        QueryMessagesRequest(String targetId, String conversationId, String dialogId, int sequence) {
            super(targetId);
            this.conversationId = conversationId;
            this.dialogId = dialogId;
            this.sequence = sequence;
        }

        @Override
        protected String getData() {
            // The body is built anew on each call, with this request's own id passed into it.
            return new SubscribeEventsRequest(conversationId, dialogId, sequence).buildRequest(getRequestId());
        }

        @Override
        protected ResponseHandler<TextResponse, QueryMessagesRequest> getResponseHandler() {
            return new ResponseHandler<TextResponse, QueryMessagesRequest>() {
                @Override
                public String getResponseName() {
                    return null;
                }

                @Override
                protected TextResponse parseResponse(JsonObject json) throws JSONException {
                    return new TextResponse(json);
                }

                @Override
                protected boolean handleResponse(TextResponse response) {
                    // Any 2xx code counts as handled: 200 and 204 give true, while 302 or 404 give
                    // false.
                    return response.code >= 200 && response.code < 300;
                }
            };
        }
    }

    /**
     * The brandId names the brand whose socket the query goes over; the dialog, one the library
     * keeps, names its conversation.
     */
    public void queryMessages(MessagingManager manager, String brandId, String dialogId, String messageId, int sequence, boolean isFinalQuery) {
        QueryMessagesRequest request = new QueryMessagesRequest(manager.brandRegistry.getConnectionUrl(brandId),
                manager.dialogsManager.getDialog(dialogId).getConversationId(), dialogId, sequence);
        request.setListener(new TaskListener<TextResponse>() {
            @Override
            public void onSuccess(TextResponse response) {
                notifyQueryEnded(messageId, true, null);
            }

            @Override
            public void onError() {
                // The failure text names the sequence asked for; for a sequence of 12 it reads
                // "Query of messages from sequence 12 failed".
                notifyQueryEnded(messageId, false, "Query of messages from sequence " + sequence + " failed");
            }
        });
        TaskDispatcher.getInstance().send(request);
    }

    private static void notifyQueryEnded(String messageId, boolean success, String error) {
        Intent intent = new Intent(NotificationKeys.QUERY_NOTIFICATION.getActionPrefix() + messageId);
        intent.putExtra(NotificationKeys.QUERY_NOTIFICATION.getSuccessKey(), success);
        // The error extra is added only on the failure path, so a success intent carries just the
        // success flag.
        if (error != null) {
            intent.putExtra(NotificationKeys.getErrorKey(), error);
        }
        // LocalBroadcastManager delivers only within this process, using the context the SDK
        // instance holds.
        LocalBroadcastManager.getInstance(SdkInstance.instance.getContext()).sendBroadcast(intent);
    }
}
