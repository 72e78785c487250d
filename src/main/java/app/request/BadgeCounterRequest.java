/*
 * A Command that sends a GET with a bearer token header and passes the non-empty response body to
 * an optional caller callback. Empty bodies and null errors become generic exceptions, so the
 * callback never gets a null error. Failures are logged with an error code unless the message
 * holds the 404 / internal code 23 marker, and they are forwarded either way.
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

/**
 * Fetches the badge counter from the given url using a bearer token.
 */
public class BadgeCounterRequest implements Command {
    private String url;
    private String token;
    /**
     * May be null; every use is null-checked, so the request can be sent with no listener.
     */
    private Callback2<String, Exception> callback;
    private List<String> headers;

    public BadgeCounterRequest(String url, String token, List<String> headers, Callback2<String, Exception> callback) {
        this.url = url;
        this.token = token;
        this.callback = callback;
        this.headers = headers;
    }

    @Override
    public void execute() {
        HttpRequest request = new GetRequest(url);
        // Timeout in milliseconds, which is 30 seconds.
        request.setTimeout(30 * 1000);
        request.addHeader("authorization", "bearer " + token);
        request.setKeys(headers);
        Logger.INSTANCE.info("BadgeCounterRequest", "Pusher url " + url);
        request.setCallback(new Callback2<String, Exception>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // The body is masked before logging, so the raw response never reaches the
                    // info log.
                    Logger.INSTANCE.info("BadgeCounterRequest", "onSuccess " + Logger.INSTANCE.mask(response));

                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(new Exception("Error: empty response from the server"));
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (error != null) {
                    // The check only decides whether the error is logged; the callback still
                    // receives the error.
                    if (shouldReportError(error.getMessage())) {
                        Logger.INSTANCE.errorWithCause("BadgeCounterRequest", ErrorCode.ERR_0000004B, "onError ", error);
                    }
                    if (callback != null) {
                        callback.onError(error);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(new Exception("Error: request failed"));
                    }
                }
            }

        });
        HttpHandler.send(request);
    }

    /**
     * Errors whose message holds a 404 status with internal code 23 are not reported.
     */
    private boolean shouldReportError(String errorMessage) {
        // Matches the exact substring with no spaces. A message holding
        // "statusCode":404,"internalCode":23 is not logged, a version with a space after the comma
        // is still logged, and a null message is logged.
        String expected404with23 = "\"statusCode\":404,\"internalCode\":23";
        return errorMessage == null || !errorMessage.contains(expected404with23);
    }
}
