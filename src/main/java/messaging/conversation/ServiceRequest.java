/*
 * Abstract base for service requests that adds no request behaviour of its own; its nested
 * BodyResponse wraps a reply's body object in a ResponseBody, which getBody returns.
 */
package messaging.conversation;

import json.JsonObject;
import responses.BaseResponse;
import responses.ResponseBody;

import org.json.JSONException;

public abstract class ServiceRequest extends BaseRequest {
    public static class BodyResponse extends BaseResponse<ResponseBody> {

        ResponseBody body;

        public BodyResponse(JsonObject response) throws JSONException {
            super(response);
            body = new ResponseBody(response.getJsonObject("body"));
        }

        public ResponseBody getBody() {
            return body;
        }
    }

}
