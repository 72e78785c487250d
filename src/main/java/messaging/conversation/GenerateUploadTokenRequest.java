/*
 * Builds the ms.GenerateUploadToken request for a secure form and parses the token answer.
 * fillBody nests the dialog, form and invitation ids under uploadable in the shared body field.
 * The response constructor copies the type, read and write keys and url out of body.token into a
 * Token, whose otk and url come from the Response.Data base.
 */
package messaging.conversation;

import json.JsonObject;

import org.json.JSONException;

import responses.BaseResponse;

public class GenerateUploadTokenRequest extends ServiceRequest {

    private String dialogId;
    private String formId;
    private String invitationId;

    public GenerateUploadTokenRequest(String dialogId, String formId, String invitationId) {
        this.dialogId = dialogId;
        this.formId = formId;
        this.invitationId = invitationId;
    }

    @Override
    public String requestType() {
        return "ms.GenerateUploadToken";
    }
    @Override
    protected void fillBody(JsonObject jsonRequest) throws JSONException {
        JsonObject body = new JsonObject();
        body.put("type","ms.GenerateUploadToken");
        // This second put on type replaces the first, so the uploadable object carries the type
        // SecureForm.
        body.put("type","SecureForm");
        body.put("dialogId",dialogId);
        body.put("formId",formId);
        body.put("invitationId",invitationId);
        this.body.put("uploadable", body);
        jsonRequest.put("body",this.body);
    }

    public static class GenerateUploadTokenResponse extends BaseResponse<GenerateUploadTokenResponse.Token> {

        /**
         * The upload token fetch handler returns this as its response name to select this reply
         * type.
         */
        public static String responseType = "ms.UploadToken";

        public GenerateUploadTokenResponse(JsonObject response) throws JSONException {
            super(response);
            JsonObject obj = response.getJsonObject("body").getJsonObject("token");
            token.type = obj.optString("type");
            token.readOtk = obj.optString("readOtk");
            token.writeOtk = obj.optString("writeOtk");
            // The form is filled with the write token, at the address the token names.
            token.otk = token.writeOtk;
            token.url = obj.optString("url");
        }

        public Token getToken() {
            return token;
        }

        public static class Token extends Response.Data {
            public String type;
            public String readOtk;
            public String writeOtk;
        }

        /**
         * Filled in place by the constructor and returned as-is by getToken.
         */
        public Token token = new Token();
    }

    /**
     * What an upload token answer gives the form: the token it is written with and its address.
     */
    public static class Response {
        public static class Data {
            public String otk;
            public String url;
        }
    }
}
