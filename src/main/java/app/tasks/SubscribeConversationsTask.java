/*
 * Subscribes to the brand's conversations over the socket, asking for those updated after the
 * newest update time the connection manager holds. The value from
 * messagingManager.localize(brandId) must be non-empty. The request is built from it, that time
 * and the brand's connection URL, then given a listener that maps the reply to success or a
 * SUBSCRIBE error, and queued on the TaskDispatcher.
 */
package app.tasks;

import android.text.TextUtils;

import app.logging.Logger;
import messaging.SubscribeExConversationsRequest;
import app.messaging.controller.MessagingManager;
import messaging.controller.TaskError;
import socket.SocketRequest;
import dispatch.TaskDispatcher;
import requests.TaskListener;
import messaging.conversation.SubscribeExConversationsRequest.SubscribeExConversationsResponse;

public class SubscribeConversationsTask extends MessagingBrandTask {

    private static final String TAG = "SubscribeExConversationsTask";

    protected final MessagingManager messagingManager;

    public SubscribeConversationsTask(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }

    @Override
    public void execute() {
        Logger.instance.info(TAG, "Running SubscribeExConversation task...");

        String cazNumber = messagingManager.localize(brandId);
        if (!TextUtils.isEmpty(cazNumber)) {
            // Conversations updated since the latest update seen are asked for; 0 before any.
            long maxUpdatedDate = messagingManager.connectionManager.getMaxLastUpdatedTime(brandId);
            SocketRequest<SubscribeExConversationsResponse, SubscribeExConversationsRequest> exConversationsTask =
                    new SubscribeExConversationsRequest(messagingManager.connectionManager, maxUpdatedDate, brandId,
                            messagingManager.brandRegistry.getConnectionUrl(brandId), cazNumber);

            exConversationsTask.setListener(new TaskListener<SubscribeExConversationsResponse>() {
                @Override
                public void onSuccess(SubscribeExConversationsResponse response) {
                    // The response content is not read; its arrival alone completes the task.
                    listener.onSuccess();
                }

                @Override
                public void onError() {
                    // The request callback gives no cause, so a fixed exception naming the task is
                    // passed.
                    listener.onError(TaskError.SUBSCRIBE, new Exception("SubscribeExConversationsTask"));
                }
            });

            TaskDispatcher.getInstance().enqueue(exConversationsTask);
        }
    }
}
