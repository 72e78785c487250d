package app.preview;

import okhttp3.OkHttpClient;

/**
 * Settings every HTTP client of the messaging library shares.
 */
public class ClientConfigurator {
    public static OkHttpClient.Builder configure(OkHttpClient.Builder builder) {
        return builder.retryOnConnectionFailure(true);
    }
}
