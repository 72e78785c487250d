// Stand-in for Huawei HMS Site Kit (com.huawei.hms:site), which no registry serves. Searches go,
// as the kit's own do, to the Site API's web service (querySuggestion, detailSearch) with the
// app's key, off the main thread. A place's details come back on the main thread; suggestions come
// back on the search's own thread, as the app waits for them on its filter's thread. The system
// property "dormevio.backend.url", which points the app at a server on this machine, moves the
// service onto that server, keeping its path.
package com.huawei.hms.site.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.site.api.model.Coordinate;
import com.huawei.hms.site.api.model.DetailSearchRequest;
import com.huawei.hms.site.api.model.DetailSearchResponse;
import com.huawei.hms.site.api.model.QuerySuggestionRequest;
import com.huawei.hms.site.api.model.QuerySuggestionResponse;
import com.huawei.hms.site.api.model.SearchStatus;
import com.huawei.hms.site.api.model.Site;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Both kinds of search post JSON to the service on one shared worker thread, so searches run one
 * at a time in the order they were made. Any non-zero returnCode, any status other than 200 and
 * any JSON that cannot be read reaches onSearchError instead of a result.
 */
public final class SearchServiceFactory {
    private static final String SERVICE_URL = "https://siteapi.cloud.huawei.com/mapApi/v1/siteService/";
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private SearchServiceFactory() {
    }

    private interface Reader<T> {
        T read(JSONObject answer) throws JSONException;
    }

    public static SearchService create(Context context, String apiKey) {
        Handler main = new Handler(Looper.getMainLooper());
        return new SearchService() {
            @Override
            public void detailSearch(DetailSearchRequest request,
                                     SearchResultListener<DetailSearchResponse> listener) {
                JSONObject body = new JSONObject();
                put(body, "siteId", request.getSiteId());
                call("detailSearch", body, answer -> new DetailSearchResponse(site(answer.getJSONObject("site"))), listener, main);
            }

            @Override
            public void querySuggestion(QuerySuggestionRequest request,
                                        SearchResultListener<QuerySuggestionResponse> listener) {
                JSONObject body = new JSONObject();
                put(body, "query", request.getQuery());
                put(body, "language", request.getLanguage());
                put(body, "countryCode", request.getCountryCode());
                call("querySuggestion", body, answer -> {
                    List<Site> sites = new ArrayList<>();
                    JSONArray found = answer.optJSONArray("sites");
                    for (int i = 0; found != null && i < found.length(); i++) {
                        sites.add(site(found.getJSONObject(i)));
                    }
                    return new QuerySuggestionResponse(sites);
                }, listener, null);
            }

            /** Asks the service off the main thread and answers through {@code to}, or on the search's thread when it is null. */
            private <T> void call(String method, JSONObject body, Reader<T> reader, SearchResultListener<T> listener, Handler to) {
                WORKER.execute(() -> {
                    Runnable answered;
                    try {
                        JSONObject answer = post(serviceUrl() + method + "?key=" + apiKey, body);
                        if (!"0".equals(answer.optString("returnCode", "0"))) {
                            throw new IOException(answer.optString("returnDesc", answer.optString("returnCode")));
                        }
                        T result = reader.read(answer);
                        answered = () -> listener.onSearchResult(result);
                    } catch (IOException | JSONException e) {
                        // The status holds only a message, while the kit's SearchStatus also
                        // carries an error code, which this one cannot give.
                        answered = () -> listener.onSearchError(new SearchStatus(e.getMessage()));
                    }
                    if (to == null) {
                        answered.run();
                    } else {
                        to.post(answered);
                    }
                });
            }
        };
    }

    private static String serviceUrl() {
        String server = System.getProperty("dormevio.backend.url");
        if (server == null || server.isEmpty()) {
            return SERVICE_URL;
        }
        return server.replaceAll("/+$", "") + SERVICE_URL.substring(SERVICE_URL.indexOf("/mapApi/"));
    }

    private static JSONObject post(String url, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return new JSONObject(bytes.toString("UTF-8"));
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Only the id, name, formatted address and position are read, so a Site here lacks the address
     * parts, distance and POI data that the kit's Site carries.
     */
    private static Site site(JSONObject site) throws JSONException {
        JSONObject location = site.optJSONObject("location");
        return new Site(site.getString("siteId"), site.optString("name"), site.optString("formatAddress"),
                location == null ? null : new Coordinate(location.getDouble("lat"), location.getDouble("lng")));
    }

    private static void put(JSONObject body, String key, String value) {
        try {
            body.putOpt(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
