/*
 * Sends HTTP requests asynchronously through OkHttp. send or sendDelayed hands execute to
 * ThreadUtils. execute maps the HttpRequest to an OkHttp Request and derives a new client from the
 * shared one, adding timeouts, interceptors and optional certificate pins. It stores that client
 * back as the shared one and then enqueues the call. Responses and IO failures arrive on OkHttp
 * callbacks and go to the HttpRequest's handlers, each bracketed by NetworkTracer start and finish
 * calls.
 */
package app.http;

import android.text.TextUtils;
import android.util.Pair;

import app.preview.ThreadUtils;
import app.preview.ClientConfigurator;
import app.preview.PinningKeys;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import http.HttpRequest;

import app.logging.Logger;

import request.RequestBody2;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.tracing.NetworkTracer;

/**
 * Handles http requests.
 */
public class HttpHandler {
    /**
     * Replaced after each request is prepared, and used as the template for the next one through
     * newBuilder.
     */
    private static OkHttpClient client = new OkHttpClient.Builder().build();

    private static List<Interceptor> interceptors;

    private static Runnable createRunnable(final HttpRequest httpRequest) {
        return () -> execute(httpRequest);
    }


    /**
     * Cancels queued and running calls on the current client's dispatcher; clients made with
     * newBuilder share that dispatcher, so calls from earlier clients are reached too.
     */
    public static void cancelAll2() {
        getClient().dispatcher().cancelAll();
    }

    public static void send(final HttpRequest httpRequest) {
        sendDelayed(httpRequest, 0L);
    }

    /**
     * Nothing is built until ThreadUtils runs the runnable, so request setup and the network check
     * happen after the delay.
     */
    public static void sendDelayed(final HttpRequest httpRequest, long delayMs) {
        ThreadUtils.runDelayed(createRunnable(httpRequest), delayMs);
    }


    synchronized private static OkHttpClient getClient() {
        return HttpHandler.client;
    }

    private static void execute(final HttpRequest httpRequest) {

        final Request request = RequestFactory.createRequest(httpRequest);

        OkHttpClient.Builder builder = getClient().newBuilder();

        ClientConfigurator.configure(builder);

        // One timeout in milliseconds applies to connect, write and read alike, e.g. 10000 gives
        // each phase ten seconds.
        builder.connectTimeout(httpRequest.getTimeout(), TimeUnit.MILLISECONDS);
        builder.writeTimeout(httpRequest.getTimeout(), TimeUnit.MILLISECONDS);
        builder.readTimeout(httpRequest.getTimeout(), TimeUnit.MILLISECONDS);
        builder.followRedirects(true);

        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        Logger.instance.info("HttpHandler", "URL: " + request.url().host());
        // Pins apply only to the request's own host, and keys failing PinningKeys.isValid are
        // skipped; a key list with no valid key still installs an empty pinner.
        if (httpRequest.getKeys() != null) {
            CertificatePinner.Builder certificatePinner = new CertificatePinner.Builder();
            for (String key : httpRequest.getKeys()) {
                Logger.instance.debug("HttpHandler", "Pinning Key: " + Logger.instance.mask(key) + "");
                if (PinningKeys.isValid(key)) {
                    certificatePinner.add(request.url().host(), key);
                }
            }
            builder.certificatePinner(certificatePinner.build());
        }

        // The shared client is replaced before the network check, so it changes even when the
        // request then fails for lack of network.
        OkHttpClient client = builder.build();        // update client object
        setClient(client);

        Logger.instance.debug("HttpHandler", "Sending http request: " + request.url() + (httpRequest.getKeys() != null ? "with Pinning Keys " + Logger.instance.mask(TextUtils.join(",", httpRequest.getKeys())) : (" with no Pinning Keys")));

        // With no network the request fails through handleError and nothing is enqueued, so
        // neither callback runs.
        if (!ThreadUtils.isNetworkAvailable()) {
            Logger.instance.warning("HttpHandler", "No network connection.");
            httpRequest.handleError(new Exception("No network connection."));
            return;
        }

        Call call = client.newCall(request);
        // Enqueued through the Firebase Performance wrapper so the call is measured; the callbacks
        // run on OkHttp's dispatcher threads, not the caller's.
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, final IOException error) {
                // The finally block ensures failureFinished runs even if the request's error
                // handler throws; responses below are bracketed the same way.
                NetworkTracer.failureStarted(call, error);
                try {
                    Logger.instance.warningWithCause("HttpHandler", "onFailure ", error);
                    httpRequest.handleError(error);
                } finally {
                    NetworkTracer.failureFinished();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                NetworkTracer.responseStarted(call, response);
                try {
                    Logger.instance.info("HttpHandler", "onResponse from URL: " + response.request().url());
                    httpRequest.handleResponse(response);
                } finally {
                    NetworkTracer.responseFinished();
                }
            }
        });
    }

    synchronized private static void setClient(OkHttpClient client) {
        HttpHandler.client = client;
    }

    /**
     * Knows how to map internal request to OkHttp request
     */
    private static class RequestFactory {
        public static Request createRequest(HttpRequest httpRequest) {

            Request.Builder builder = new Request.Builder();
            builder.url(httpRequest.getUrl());

            // Only GET, HEAD, POST and PUT are handled; POST and PUT get a body, and any other
            // method keeps Request.Builder's default of GET.
            switch (httpRequest.getMethod()) {

                case GET:
                    builder.get();
                    break;

                case HEAD:
                    builder.head();
                    break;

                case POST:
                    builder.post(createBody(httpRequest));
                    break;

                case PUT:
                    builder.put(createBody(httpRequest));
                    break;

            }

            if (!httpRequest.getHeaders().isEmpty()) {
                for (Pair<String,String> header : httpRequest.getHeaders()) {
                    Logger.instance.debug("HttpHandler", "header.first " + header.first + " header.second " + Logger.instance.mask(header.second));
                    // Headers with a null name or value are logged but not added; the value is
                    // masked in the log.
                    if(header.first != null && header.second != null) {
                        builder.addHeader(header.first,header.second);
                    }
                }
            }

            return builder.build();
        }

        /**
         * Create request body
         */
        private static RequestBody createBody(HttpRequest httpRequest) {

            okhttp3.RequestBody okBody;
            RequestBody2 body = httpRequest.getBody();
            if (body != null) {
                // MediaType.parse returns null for a content type it cannot read, giving a body
                // with no media type.
                MediaType mediaType = MediaType.parse(body.getContentType());
                if (body.isString()) {
                    okBody = okhttp3.RequestBody.create(mediaType, (String) body.get());
                } else {
                    okBody = okhttp3.RequestBody.create(mediaType, (byte[]) body.get());
                }
            } else {
                // With no body an empty, typeless body is sent, since OkHttp requires a body for
                // POST and PUT.
                okBody = okhttp3.RequestBody.create(null, new byte[]{});
            }

            return okBody;
        }


    }
}
