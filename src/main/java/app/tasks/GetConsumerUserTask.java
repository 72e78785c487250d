/*
 * Makes sure the brand has a consumer id, fetching the consumer profile over the socket when the
 * localization helper has none. A non-empty id ends the task at once. Otherwise a CONSUMER
 * GetUserRequest is queued, and a request error maps to GET_USER. A response only sets up a
 * broadcast receiver, and success waits for a consumer-id broadcast naming this brand.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.conversation.UserProfile;
import messaging.GetUserRequest;
import app.messaging.controller.MessagingManager;
import messaging.controller.TaskError;
import messaging.conversation.GetUserProfileRequest.GetUserProfileResponse;
import socket.SocketRequest;
import dispatch.TaskDispatcher;
import requests.TaskListener;
import common.BroadcastRegistration;

public class GetConsumerUserTask extends MessagingBrandTask {

    private final MessagingManager messagingManager;

    public GetConsumerUserTask(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }

    @Override
    public void execute() {
        if (!TextUtils.isEmpty(messagingManager.localizationHelper.getConsumerId(brandId))) {
            listener.onSuccess();
        } else {

            SocketRequest<GetUserProfileResponse, GetUserRequest> getCurrentConsumerProfileRequest = new GetUserRequest(messagingManager, brandId, UserProfile.ProfileType.CONSUMER);
            getCurrentConsumerProfileRequest.setListener(new TaskListener<GetUserProfileResponse>() {
                // Kept so the receiver can unregister itself once the matching broadcast arrives.
                private BroadcastRegistration registration;

                @Override
                public void onError() {
                    // The request callback gives no cause, so a fixed exception is built.
                    listener.onError(TaskError.GET_USER, new Exception("GetConsumerUserTask"));
                }

                @Override
                public void onSuccess(final GetUserProfileResponse response) {
                    // wait for the consumer id broadcast of this brand before finishing
                    registration = new BroadcastRegistration.Builder()
                            .setAction("BROADCAST_CONSUMER_ID_ACTION").setReceiver(this::onBroadcastReceived);
                }

                private void onBroadcastReceived(Context receiverContext, Intent intent) {
                    String intentBrand = intent.getStringExtra("BRAND_ID_EXTRA");
                    // Calling equals on brandId means a missing BRAND_ID_EXTRA simply does not
                    // match. Broadcasts for other brands are ignored and the registration stays in
                    // place.
                    if (brandId.equals(intentBrand)) {
                        registration.unregister();
                        listener.onSuccess();
                    }
                }
            });

            TaskDispatcher.getInstance().enqueue(getCurrentConsumerProfileRequest);
        }
    }

}
