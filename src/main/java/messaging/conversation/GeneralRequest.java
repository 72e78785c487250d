/*
 * A request of type GeneralType whose fillBody adds nothing, so its JSON carries only id, type and
 * kind.
 */
package messaging.conversation;

import json.JsonObject;

import org.json.JSONException;

public class GeneralRequest extends BaseRequest {

    @Override
    public String requestType() {
        return "GeneralType";
    }

    @Override
    protected void fillBody(JsonObject jsonRequest) throws JSONException {
    }
}
