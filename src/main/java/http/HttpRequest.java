/*
 * Holds the data for one HTTP request and routes its outcome to an optional callback. Callers set
 * the URL, method, headers, timeout and keys, then pass the response to handleResponse. That
 * method logs the response and calls handleSuccess for a 2xx response or handleError otherwise.
 * Subclasses decide whether a body exists and what a success delivers.
 */
package http;

import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import app.http.HttpErrors;
import app.logging.Logger;
import request.RequestBody2;
import core.Callback2;

/**
 * This class represents an Http request. It encapsulates all the data needed for a request.
 *
 */
public abstract class HttpRequest {

    /**
     * The request timeout
     * can be overwritten by the user
     */
    private int timeout = 30000;

    /**
     * HTTP Method : GET, HEAD, POST, PUT
     */
    private HttpMethod method;

    protected RequestBody2 body;

    /**
     * The request url
     */
    private String url;

    /**
     * The request headers
     */
    private List<Pair<String, String>> headers;

    /**
     * The callback passed by the user.
     * Will be triggered with the users callbacks
     */
    protected Callback2 callback;

    /**
     * Keys for the request
     */
    private List<String> keys;


    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
        this.headers = new ArrayList<>();
        // User-Agent is always placed at index 0, and addHeader relies on that slot to replace it
        // rather than add a second one.
        this.headers.add(Pair.create("User-Agent", "ANDROID"));
    }

    /**
     * Logs the failure, with or without an exception, then forwards the exception (possibly null)
     * to the callback if one is set.
     */
    public void handleError(Exception exception) {
        if (exception != null) {
            Logger.instance.warningWithCause("HttpRequest", " Error while sending http request : Error msg: " + exception.getMessage(), exception);
        } else {
            Logger.instance.warning("HttpRequest", " Error while sending http request; no exception given");
        }
        Callback2 callback = this.callback;
        if (callback != null) {
            callback.onError(exception);
        }
    }

    /**
     * Success means a non-null response with a 2xx code. Anything else, including null, is passed
     * to HttpErrors to build the error. With no callback the outcome is only logged. An
     * IOException thrown while handleSuccess reads the body is reported through handleError.
     */
    public void handleResponse(Response response) {
        try {
            if (isSuccessful(response)) {
                Logger.instance.info("HttpRequest", "onSuccess! " + response.code());
                if (this.callback != null) {
                    handleSuccess(response);
                }
            } else {
                Logger.instance.info("HttpRequest", "onResponseFailure " + response);
                if (this.callback != null) {
                    handleError(HttpErrors.toHttpException(response));
                }
            }
        } catch (IOException e) {
            handleError(e);
        }
    }

    /**
     * Delivers the whole body as one String, or an empty string for a null response. Reading the
     * body may throw IOException, which handleResponse catches.
     */
    protected void handleSuccess(Response response) throws IOException {
        this.callback.onSuccess(response == null ? "" : response.body().string());
    }

    private boolean isSuccessful(Response response) {
        return response != null && response.isSuccessful();
    }

    /**
     * @param name  header name
     * @param value header value
     */
    public void addHeader(final String name, final String value) {
        // Setting User-Agent overwrites the default at index 0, so there is only ever one. Any
        // other name is appended, duplicates included.
        if (name.equals("User-Agent")) {
            headers.set(0, Pair.create("User-Agent", value));
        } else {
            headers.add(Pair.create(name, value));
        }
    }

    public List<String> getKeys() {
        return keys;
    }

    public List<Pair<String, String>> getHeaders() {
        return headers;
    }

    public HttpMethod getMethod() {
          return method;
    }

    public abstract RequestBody2 getBody();

    public int getTimeout() {
        return timeout;
    }

    public abstract void setBody(final RequestBody2 body);

    public String getUrl() {
        return url;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setTimeout(int timeoutMiliSec) {
        this.timeout = timeoutMiliSec;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    /**
     * GET, HEAD, POST, PUT
     */
    public enum HttpMethod {
        GET,
        HEAD,
        POST,
        PUT
    }

}
