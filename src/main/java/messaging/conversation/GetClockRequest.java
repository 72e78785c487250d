/*
 * Requests the server clock with an empty body and reads currentTime out of the reply body as a
 * long.
 */
package messaging.conversation;

import json.JsonObject;
import responses.BaseResponse;

import org.json.JSONException;

public class GetClockRequest extends BaseRequest {

    public static class GetClockResponse extends BaseResponse<GetClockResponse.Clock> {

        public static class Clock {
            public long currentTime;
        }

        public static String responseType = "GetClockResponse";

        public Clock clock = new Clock();

        public GetClockResponse(JsonObject response) throws JSONException {
            super(response);
            JsonObject body = response.getJsonObject("body");
            // Read with getLong rather than an opt getter, so currentTime is expected in every
            // reply.
            clock.currentTime = body.getLong("currentTime");
        }
    }

    @Override
    public String requestType() {
        return "GetClock";
    }

    @Override
    protected void fillBody(JsonObject jsonRequest) throws JSONException {
        // An empty object is still sent so that the body key is present.
        jsonRequest.put("body",new JsonObject());
    }
}
