/*
 * A Command that, when executed, issues a CSDS request for the brand and relays the result to the
 * caller's callback. On success the domain map passes through unchanged. Any failure is reported
 * as ServiceErrorType.CSDS_ERROR together with the original exception.
 */
package app.engagement;

import java.util.Collections;
import java.util.HashMap;

import app.auth.callback.GenericCallback;
import app.auth.callback.ServiceErrorType;
import app.request.CsdsRequest;
import app.task.Command;
import core.Callback2;

/**
 * Looks up the brand's service domains (CSDS) for the monitoring requests.
 */
public class EngagementRequest implements Command {
    private final String csdsDomain;
    private final String brandId;
    private final GenericCallback<HashMap<String, String>, Exception> callback;

    public EngagementRequest(String csdsDomain, String brandId, GenericCallback<HashMap<String, String>, Exception> callback) {
        this.csdsDomain = csdsDomain;
        this.brandId = brandId;
        this.callback = callback;
    }

    @Override
    public void execute() {
        // Nothing is requested until execute runs, and each call starts a new request with its own
        // relay.
        new CsdsRequest(csdsDomain, brandId, Collections.emptyList(), new Callback2<HashMap<String, String>, Exception>() {
            @Override
            public void onSuccess(HashMap<String, String> domains) {
                callback.onSuccess(domains);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(ServiceErrorType.CSDS_ERROR, error);
            }
        }).execute();
    }
}
