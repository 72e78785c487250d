/*
 * An HTTP POST request: setBody stores the body in the inherited field and getBody returns it
 * unchanged.
 */
package http;

import request.RequestBody2;

public class PostRequest extends HttpRequest {
    private static final HttpMethod method = HttpMethod.POST;

    public PostRequest(final String url) {
        super(url, method);
    }

    @Override
    public RequestBody2 getBody() {
        return this.body;
    }

    @Override
    public void setBody(final RequestBody2 body) {
        this.body = body;
    }
}
