/*
 * Asks for one user's profile and builds a UserProfile from the whole reply body.
 */
package messaging.conversation;

import json.JsonObject;
import app.conversation.UserProfile;
import responses.BaseResponse;

import org.json.JSONException;

public class GetUserProfileRequest extends BaseRequest {
    private String userId;

    public static class GetUserProfileResponse extends BaseResponse<UserProfile> {
        UserProfile profile;

        public GetUserProfileResponse(JsonObject response) throws JSONException {
            super(response);
            // The entire body object is handed to the UserProfile constructor.
            profile = new UserProfile(response.getJsonObject("body"));
        }

        public UserProfile getProfile() {
            return profile;
        }

    }

    public GetUserProfileRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String requestType() {
        return "userprofile.GetUserProfile";
    }

    @Override
    protected void fillBody(JsonObject jsonRequest) throws JSONException {
        // The body is the bare user id string rather than a JSON object.
        jsonRequest.put("body",userId);
    }
}
