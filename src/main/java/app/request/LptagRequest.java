/*
 * A Command that GETs the taglet configuration for an account and turns it into an
 * AutoMessageConfig. A "features" object sets the auto-messages flag and zeroes retries; without
 * it, a "retry" object sets the timeout and retry count and turns auto messages off; with neither,
 * the config is left as constructed. Almost every failure (empty body, bad JSON, transport error)
 * still calls onSuccess with an unmodified config. Only an SSLPeerUnverifiedException reaches
 * onError.
 */
package app.request;

import android.text.TextUtils;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;

import app.consumer.AutoMessageConfig;
import app.http.HttpHandler;
import app.logging.Logger;
import json.JsonObject;
import http.GetRequest;
import http.HttpRequest;
import core.Callback2;
import app.task.Command;

public class LptagRequest implements Command {
    private Callback2<AutoMessageConfig, Exception> callback;
    private String accountId;
    private List<String> headers;
    private String domain;

    public LptagRequest(String domain, String accountId, List<String> headers, Callback2<AutoMessageConfig, Exception> callback) {
        this.callback = callback;
        this.accountId = accountId;
        this.headers = headers;
        this.domain = domain;
    }

    @Override
    public void execute() {
        // The query parameters v=2.0 and scp=mb are fixed; only the host and account id vary.
        String url = String.format("https://%1$s/lptag/api/account/%2$s/configuration/applications/taglets/?v=2.0&scp=mb", domain, accountId);
        HttpRequest request = new GetRequest(url);
        request.setTimeout(30 * 1000);
        request.setKeys(headers);
        request.setCallback(new Callback2<String, Exception>() {
            @Override
            public void onSuccess(String lptagString) {

                // The raw response is logged before any check, so an empty or malformed body is
                // also visible at debug level.
                Logger.INSTANCE.debug("LptagRequest", "onSuccess: received response: " + lptagString);

                // Created before parsing so that every success path, including parse failures, has
                // a config to return.
                AutoMessageConfig autoMessageConfig = new AutoMessageConfig();

                if (!TextUtils.isEmpty(lptagString)) {
                    try {
                        JsonObject jsonObject = new JsonObject(lptagString);

                        JsonObject autoMessageFeatures = jsonObject.optJsonObject("features");

                        // features takes precedence; retry is read only when features is absent.
                        if (autoMessageFeatures == null) {

                            JsonObject retry = jsonObject.optJsonObject("retry");
                            if (retry != null) {
                                Logger.INSTANCE.debug("LptagRequest", "onSuccess: Received Retry json. Parse and return");

                                applyRetry(autoMessageConfig, retry);
                            }

                            // When neither object is present, this delivers the config exactly as
                            // constructed.
                            callback.onSuccess(autoMessageConfig);
                        } else {
                            Logger.INSTANCE.debug("LptagRequest", "onSuccess: Received Features json. Parse and return");
                            applyFeatures(autoMessageConfig, autoMessageFeatures);

                            callback.onSuccess(autoMessageConfig);
                        }
                    } catch (JSONException e) {
                        Logger.INSTANCE.warningWithCause("LptagRequest", "Error parsing LPTag data. AutoMessage is Off. Return success", e);
                        // A parse failure is still reported as success, so callers can't tell it
                        // apart from a response without features.
                        callback.onSuccess(autoMessageConfig);
                    }
                } else {
                    Logger.INSTANCE.warning("LptagRequest", "LPTag failed! lptagString is empty. AutoMessage is Off. Return success");
                    callback.onSuccess(autoMessageConfig);
                }
            }

            @Override
            public void onError(Exception error) {
                Logger.INSTANCE.warningWithCause("LptagRequest", "LPTag failed! Received error. AutoMessage is Off. Return success", error);
                // Peer verification failures are passed on; any other error falls back to a default config
                if (error instanceof SSLPeerUnverifiedException) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(new AutoMessageConfig());
                }
            }

        });
        HttpHandler.send(request);
    }

    /**
     * The enabled flag comes from the "Messaging.Auto_Messages" boolean, and both retry values are
     * forced to 0 because a features response carries no retry data.
     */
    private void applyFeatures(AutoMessageConfig autoMessageConfig, JsonObject autoMessageFeatures) {
        autoMessageConfig.setAutoMessagesEnabled(autoMessageFeatures.optBoolean("Messaging.Auto_Messages"));
        autoMessageConfig.setRetryTimeout(0);
        autoMessageConfig.setMaxRetries(0);
    }

    /**
     * Missing fields default to 0, so {"timeout":5} gives timeout 5 and maxRetries 0. Auto
     * messages are always off in this case.
     */
    private void applyRetry(AutoMessageConfig autoMessageConfig, JsonObject retry) {
        autoMessageConfig.setRetryTimeout(retry.optInt("timeout", 0));
        autoMessageConfig.setMaxRetries(retry.optInt("maxRetries", 0));
        autoMessageConfig.setAutoMessagesEnabled(false);
    }
}
