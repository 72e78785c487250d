/*
 * A Command that GETs an account's service list from the given domain and turns the baseURIs array
 * into a map from service name to base URI. A successful call always delivers a map with at least
 * one entry. An empty array, an empty body, a JSON parse failure or a transport error each go to
 * the callback as an error. The callback is used without null checks.
 */
package app.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import app.http.HttpHandler;
import app.logging.Logger;
import http.GetRequest;
import http.HttpRequest;
import json.JsonArrayWrapper;
import json.JsonObject;
import core.Callback2;
import app.task.Command;

public class CsdsRequest implements Command {
    private Callback2<HashMap<String, String>, Exception> callback;
    private String accountId;
    private List<String> headers;
    private String domain;

    public CsdsRequest(String domain, String accountId, List<String> headers, Callback2<HashMap<String, String>, Exception> callback) {
        this.callback = callback;
        this.accountId = accountId;
        this.headers = headers;
        this.domain = domain;
    }

    @Override
    public void execute() {
        // Positional arguments: %1$s is the domain host and %2$s is the account id, inserted as
        // the path segment.
        String url = String.format("https://%1$s/csdr/account/%2$s/service/baseURI.json?version=1.0", domain, accountId);
        HttpRequest request = new GetRequest(url);
        request.setTimeout(30 * 1000);
        request.setKeys(headers);
        request.setCallback(new Callback2<String, Exception>() {
            @Override
            public void onSuccess(String csdsString) {
                if (!TextUtils.isEmpty(csdsString)) {
                    try {
                        // Malformed JSON throws JSONException, which the catch below passes to the
                        // callback unchanged.
                        JsonObject jsonObject = new JsonObject(csdsString);
                        JsonArrayWrapper jsonArray = jsonObject.getJsonArray("baseURIs");

                        // An empty array is treated as an unknown account and reported as an error
                        // with the request url, so callers never get an empty map.
                        if (jsonArray.length() == 0) {
                            callback.onError(new Exception("CSDS response: Brand not found. url = " + url));
                        } else {
                            HashMap<String, String> mapServiceBaseUrls = parseServiceMap(jsonArray);
                            callback.onSuccess(mapServiceBaseUrls);
                        }
                    } catch (JSONException e) {
                        callback.onError(e);
                    }
                } else {
                    callback.onError(new Exception("CSDS response: csdsString is empty"));
                }
            }

            @Override
            public void onError(Exception error) {
                // The url is included in the warning so a failed lookup can be traced to its
                // account.
                Logger.INSTANCE.warningWithCause("CSDSRequest", "CSDS failed! url = " + url + ". error: ", error);
                callback.onError(error);
            }
        });
        HttpHandler.send(request);
    }

    /**
     * Builds the map in array order. If two entries share a service name, the later one wins; for
     * example a then b for the same service gives that service b. Capacity is sized to the array
     * length.
     */
    private HashMap<String, String> parseServiceMap(JsonArrayWrapper jsonArray) {
        HashMap<String, String> mapServiceBaseUrls = new HashMap<String, String>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JsonObject jsonObject = jsonArray.getJsonObject(i);
            String service = jsonObject.optString("service");
            String baseURI = jsonObject.optString("baseURI");
            Logger.INSTANCE.debug("CSDSRequest", "serviceName: " + service + " : " + baseURI);
            mapServiceBaseUrls.put(service, baseURI);
        }
        return mapServiceBaseUrls;
    }
}
