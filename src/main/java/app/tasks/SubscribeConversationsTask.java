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

        // With an empty result, the task returns without calling the listener.
        String cazNumber = messagingManager.localize(brandId);
        if (!TextUtils.isEmpty(cazNumber)) {
            long maxUpdatedDate = messagingManager.connectionManager.getMaxLastUpdatedTime(brandId);
            long minUpdatedDate = messagingManager.connectionManager.getMinLastUpdatedTime(brandId);

            // A zero max time is sent as 0. Otherwise the span max minus min is sent, e.g. max
            // 5000 and min 1200 give 3800.
            if (maxUpdatedDate != 0) {
                maxUpdatedDate = maxUpdatedDate - minUpdatedDate;
            }
            SocketRequest<SubscribeExConversationsResponse, SubscribeExConversationsRequest> exConversationsTask =
                    new SubscribeExConversationsRequest(messagingManager.connectionManager, maxUpdatedDate, brandId,
                            messagingManager.brandRegistry.getConnectionUrl(brandId), cazNumber);

            // The response body is not used; only success or failure is forwarded.
            exConversationsTask.setListener(new TaskListener<SubscribeExConversationsResponse>() {
                @Override
                public void onSuccess(SubscribeExConversationsResponse response) {
                    listener.onSuccess();
                }

                @Override
                public void onError() {
                    listener.onError(TaskError.SUBSCRIBE, new Exception("SubscribeExConversationsTask"));
                }
            });

            TaskDispatcher.getInstance().enqueue(exConversationsTask);
        }
    }
}
