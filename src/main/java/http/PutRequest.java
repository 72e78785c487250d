/*
 * An HTTP PUT request: setBody stores the body in the inherited field and getBody returns it
 * unchanged.
 */
package http;

import request.RequestBody2;

public class PutRequest extends HttpRequest {
    private static final HttpMethod method = HttpMethod.PUT;

    public PutRequest(final String url) {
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
