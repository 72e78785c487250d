/*
 * Reads a server response's header fields. A missing reqId gives -1 and a missing code gives 200,
 * but a null response leaves type null and both numbers at 0.
 */
package responses;

import json.JsonObject;

/**
 * A response from the messaging server: its type, request id and code, and a typed body.
 */
public class BaseResponse<T> {
    public String type;
    public long reqId;
    public int code;

    public BaseResponse(JsonObject response) {
        if (response != null) {
            type = response.optString("type");
            reqId = response.optLong("reqId", -1);
            code = response.optInt("code", 200);
        }
    }
}
