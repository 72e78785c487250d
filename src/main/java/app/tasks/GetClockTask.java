/*
 * Sends a clock request on the brand's socket connection and turns its outcome into the task
 * listener's success or a GET_CLOCK error. The request is built from the connection manager and
 * the brand's connection URL, given a listener, then queued on the shared TaskDispatcher, so
 * execute returns before any reply.
 */
package app.tasks;

import app.logging.Logger;
import messaging.conversation.GetClockRequest.GetClockResponse;
import app.messaging.controller.MessagingManager;
import messaging.controller.TaskError;
import socket.SocketRequest;
import dispatch.TaskDispatcher;
import requests.TaskListener;
import clock.ClockRequest;

public class GetClockTask extends MessagingBrandTask {

    private static final String TAG = "GetClockTask";

    private final MessagingManager messagingManager;

    public GetClockTask(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }

    @Override
    public void execute() {
        Logger.instance.info(TAG, "Running get clock task...");
        SocketRequest<GetClockResponse, ClockRequest> getClockTask =
                new ClockRequest(messagingManager.connectionManager,
                        messagingManager.brandRegistry.getConnectionUrl(brandId),
                        brandId);
        getClockTask.setListener(new TaskListener<GetClockResponse>() {
            @Override
            public void onSuccess(GetClockResponse response) {
                // The response body is not read; its arrival alone completes the task.
                listener.onSuccess();
            }

            @Override
            public void onError() {
                listener.onError(TaskError.GET_CLOCK, new Exception("get clock error"));
            }
        });

        TaskDispatcher.getInstance().enqueue(getClockTask);
    }
}
