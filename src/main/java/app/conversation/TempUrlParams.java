/*
 * Carries the temp_url_sig and temp_url_expires pair, read either from JSON or from a URI's query,
 * and appends the pair to a URI builder.
 */
package app.conversation;

import android.net.Uri;

import json.JsonObject;

public class TempUrlParams {
    public String signature;
    public String expires;

    public TempUrlParams(JsonObject json) {
        signature = json.optString("temp_url_sig");
        expires = json.optString("temp_url_expires");
    }

    public TempUrlParams(Uri url) {
        // getQueryParameter returns null for an absent parameter, so either field may be null
        // here.
        signature = url.getQueryParameter("temp_url_sig");
        expires = url.getQueryParameter("temp_url_expires");
    }

    public void appendTo(Uri.Builder url) {
        url.appendQueryParameter("temp_url_sig", signature);
        url.appendQueryParameter("temp_url_expires", expires);
    }
}
