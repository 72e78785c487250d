/*
 * Adds a request-rewriting interceptor to an HTTP client builder and turns on retries after
 * connection failures.
 */
package app.preview;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Settings every HTTP client of the messaging library shares. When the system property
 * {@link #SERVER_PROPERTY} names a server (for example "http://127.0.0.1:8090"), every request of
 * the library is moved onto it, keeping its path and query, so one setting points the library's
 * services at a server on this machine.
 */
public class ClientConfigurator {
    public static final String SERVER_PROPERTY = "dormevio.messaging.url";

    private static final Interceptor TO_SERVER = chain -> {
        // The property is read on every request, so setting or clearing it takes effect on the
        // next one. When it is unset the default is an empty string, which doesn't parse, so the
        // request goes out unchanged.
        HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_PROPERTY, ""));
        if (server == null) {
            return chain.proceed(chain.request());
        }
        // Only the scheme, host and port come from the property; a path written in it is not added
        // to the request's path.
        HttpUrl url = chain.request().url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    };

    public static OkHttpClient.Builder configure(OkHttpClient.Builder builder) {
        // The client is built again from the last one for each request: the interceptor is added once.
        if (!builder.interceptors().contains(TO_SERVER)) {
            builder.addInterceptor(TO_SERVER);
        }
        return builder.retryOnConnectionFailure(true);
    }
}
