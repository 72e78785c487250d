/*
 * A Command that GETs the Android configuration JSON from the given domain and passes the raw,
 * non-empty string to the callback. An empty body is logged with an error code and turned into an
 * exception. Transport errors are logged at debug level and forwarded unchanged.
 */
package app.request;

import android.text.TextUtils;

import java.util.List;

import app.http.HttpHandler;
import app.logging.Logger;
import errors.ErrorCode;
import http.GetRequest;
import http.HttpRequest;
import core.Callback2;
import app.task.Command;

public class ConfigurationRequest implements Command {

    private String domain;
    /**
     * Called with no null check, so it must be non-null before execute.
     */
    private Callback2<String, Exception> callback;
    private List<String> headers;

    public ConfigurationRequest(String domain, List<String> headers, Callback2<String, Exception> callback) {
        this.domain = domain;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public void execute() {
        // domain fills the host part after the fixed https scheme, so it must be a bare host and
        // not a full URL.
        String url = String.format("https://%s/mobile/configuration/androidConfig.json", domain);
        HttpRequest request = new GetRequest(url);
        request.setTimeout(30 * 1000);
        request.setKeys(headers);
        request.setCallback(new Callback2<String, Exception>() {
            @Override
            public void onSuccess(String configurationString) {
                if (!TextUtils.isEmpty(configurationString)) {
                    // The whole configuration is logged unmasked at debug level.
                    Logger.INSTANCE.debug("ConfigurationRequest", "configurationRequest - onCompleted " + configurationString);
                    callback.onSuccess(configurationString);

                } else {
                    Logger.INSTANCE.error("ConfigurationRequest", ErrorCode.ERR_0000004E, "onSuccess: configuration string is empty");
                    callback.onError(new Exception("Configuration string is empty"));
                }
            }

            @Override
            public void onError(Exception error) {
                // Transport errors are only logged at debug level, unlike an empty body, which
                // gets an error code.
                Logger.INSTANCE.debugWithCause("ConfigurationRequest", "Exception: ", error);
                callback.onError(error);
            }
        });
        HttpHandler.send(request);
    }
}
