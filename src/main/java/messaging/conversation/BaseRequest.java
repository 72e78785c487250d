/*
 * Base for outgoing request messages: buildRequest stamps the id, type and kind fields, then
 * fillBody adds the subclass payload.
 */
package messaging.conversation;

import json.JsonObject;
import errors.ErrorCode;
import app.logging.Logger;

import org.json.JSONException;

public abstract class BaseRequest {

    protected abstract String requestType();
    protected abstract void fillBody(JsonObject jsonRequest) throws JSONException;

    protected JsonObject body = new JsonObject();

    public String buildRequest(long fetchId){
        JsonObject jsonRequest = new JsonObject();

        try {
            jsonRequest.putLong( "id", fetchId );
            jsonRequest.put( "type",requestType() );
            jsonRequest.put( "kind","req" );
            fillBody(jsonRequest);
        } catch (JSONException e) {
            // A JSONException is logged and the partly built object is still returned, so callers
            // always get a string back.
            Logger.instance.errorWithCause("AbstractRequest", ErrorCode.ERR_00000058, "JSON Exception while parsing AbstractRequest!", e);
        }
        return (jsonRequest.toString());
    }
}
