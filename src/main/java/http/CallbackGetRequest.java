/*
 * A GET request whose success path hands the raw OkHttp Response to the callback instead of its
 * body text, and turns a null response into an error.
 */
package http;

import okhttp3.Response;

import core.Callback2;

public class CallbackGetRequest extends GetRequest {

    public CallbackGetRequest(String str) {
        super(str);
    }

    @Override
    public void handleSuccess(Response response) {
        Callback2 callback2 = this.callback;
        if (callback2 != null) {
            if (response == null) {
                handleError(new Exception("No Stream Available!"));
            } else {
                callback2.onSuccess(response);
            }
        }
    }
}
