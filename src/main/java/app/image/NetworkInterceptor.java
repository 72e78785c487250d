/*
 * Contract that turns an OkHttp request into a response and may throw IOException.
 */
package app.image;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface NetworkInterceptor {
    Response intercept(Request request) throws IOException;
}
