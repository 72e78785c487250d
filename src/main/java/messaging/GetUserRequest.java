/*
 * Sends a profile request for one user id to the brand's connection URL. The handler reads the
 * answer's user id while parsing and uses it while handling, so it depends on parseResponse
 * running before handleResponse for the same answer. Only a consumer profile with a non-empty
 * answered id is saved for the brand and announced with the brand id as an extra.
 */
package messaging;

import android.os.Bundle;

import org.json.JSONException;

import app.conversation.UserProfile;
import app.messaging.controller.MessagingManager;
import app.preview.BroadcastSender;
import app.preview.ThreadUtils;
import json.JsonObject;
import messaging.conversation.GetUserProfileRequest;
import messaging.conversation.GetUserProfileRequest.GetUserProfileResponse;
import messaging.conversation.NamedRequest;
import socket.ResponseHandler;

/**
 * Fetches a user's profile over the brand's socket. For the consumer, whose id the server gives
 * in the answer, the id is kept for the brand and announced as a consumer id broadcast.
 */
public class GetUserRequest extends NamedRequest<GetUserProfileResponse, GetUserRequest> {
    private final MessagingManager manager;
    private final String brandId;
    private final UserProfile.ProfileType profileType;
    private final String userId;

    /** The profile of the brand's consumer, as far as the brand knows its id. */
    public GetUserRequest(MessagingManager manager, String brandId, UserProfile.ProfileType profileType) {
        // If this lookup gives null, getData sends an empty id instead.
        this(manager, brandId, profileType, manager.localizationHelper.getConsumerId(brandId));
    }

    public GetUserRequest(MessagingManager manager, String brandId, UserProfile.ProfileType profileType, String userId) {
        super(manager.brandRegistry.getConnectionUrl(brandId));
        this.manager = manager;
        this.brandId = brandId;
        this.profileType = profileType;
        this.userId = userId;
    }

    @Override
    protected String getData() {
        // A null id becomes "", so the request always carries a user id string.
        return new GetUserProfileRequest(userId == null ? "" : userId).buildRequest(getRequestId());
    }

    @Override
    protected String getRequestName() {
        return "GetUserRequest";
    }

    @Override
    protected ResponseHandler<GetUserProfileResponse, GetUserRequest> getResponseHandler() {
        return new ResponseHandler<GetUserProfileResponse, GetUserRequest>() {
            // Set by parseResponse and read by handleResponse. Each call to getResponseHandler
            // makes a new handler with its own value.
            private String answeredUserId;

            @Override
            public String getResponseName() {
                return "userprofile.GetUserProfileResponse";
            }

            @Override
            protected GetUserProfileResponse parseResponse(JsonObject json) throws JSONException {
                // The id is taken from the answer's body, not from the request, so a request sent
                // with an empty id can still learn the consumer's id.
                answeredUserId = json.getJsonObject("body").optString("userId");
                return new GetUserProfileResponse(json);
            }

            @Override
            protected boolean handleResponse(GetUserProfileResponse response) {
                // For any other profile type, or an empty answered id, the save and the broadcast
                // are skipped, and the answer is still reported as handled.
                if (profileType == UserProfile.ProfileType.CONSUMER && !answeredUserId.isEmpty()) {
                    manager.localizationHelper.saveConsumerId(brandId, answeredUserId);
                    Bundle extras = new Bundle();
                    extras.putString("BRAND_ID_EXTRA", brandId);
                    // Announced from the main thread, after this request's listener has heard of
                    // the response and can wait for the announcement.
                    ThreadUtils.runOnUiThread(() -> BroadcastSender.send("BROADCAST_CONSUMER_ID_ACTION", extras));
                }
                return true;
            }
        };
    }
}
