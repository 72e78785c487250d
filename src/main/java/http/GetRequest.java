/*
 * An HTTP GET request with no body: getBody always returns null and setBody ignores its argument.
 */
package http;

import request.RequestBody2;

public class GetRequest extends HttpRequest {
    private static final HttpMethod method = HttpMethod.GET;

    public GetRequest(final String url) {
        super(url, method);
    }

    @Override
    public RequestBody2 getBody() {
        return null;
    }

    @Override
    public void setBody(final RequestBody2 body) {
    }
}
