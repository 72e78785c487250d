/*
 * A Command that GETs an account's properties from the given domain and passes the raw, non-empty
 * string to the callback. An empty body is logged with an error code and reported as an exception,
 * and transport errors are logged at debug level and forwarded unchanged. The callback must be
 * non-null because it is used without checks.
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

public class SiteSettingsRequest implements Command {

    private String domain;
    private Callback2<String, Exception> callback;
    private String accountId;
    private List<String> headers;

    public SiteSettingsRequest(String domain, String accountId, List<String> headers, Callback2<String, Exception> callback) {
        this.domain = domain;
        this.callback = callback;
        this.accountId = accountId;
        this.headers = headers;
    }

    @Override
    public void execute() {
        // The %s placeholders are filled in order: the domain as host, then the account id as a
        // path segment.
        String url = String.format("https://%s/api/account/%s/configuration/setting/accountproperties", domain, accountId);
        HttpRequest request = new GetRequest(url);
        request.setTimeout(30 * 1000);
        request.setKeys(headers);
        request.setCallback(new Callback2<String, Exception>() {
            @Override
            public void onSuccess(String siteSettingsString) {
                if (!TextUtils.isEmpty(siteSettingsString)) {
                    // The full settings string is logged unmasked at debug level.
                    Logger.INSTANCE.debug("SiteSettingsRequest", "siteSettingsRequest - onCompleted " + siteSettingsString);
                    callback.onSuccess(siteSettingsString);

                } else {
                    // An empty body is logged at error level with its own code, unlike transport
                    // errors, which are logged at debug level.
                    Logger.INSTANCE.error("SiteSettingsRequest", ErrorCode.ERR_0000004C, "onSuccess: site settings string is empty");
                    callback.onError(new Exception("site settings string is empty"));
                }
            }

            @Override
            public void onError(Exception error) {
                Logger.INSTANCE.debugWithCause("SiteSettingsRequest", "Exception: ", error);
                callback.onError(error);
            }
        });
        HttpHandler.send(request);
    }
}
