/*
 * Abstract carrier for an HTTP request body: the content type is fixed at construction, and
 * subclasses say whether get() returns a String or bytes.
 */
package request;

/**
 * The body of an HTTP request: its content type and either a string or bytes.
 */
public abstract class RequestBody2 {
    private final String contentType;

    protected RequestBody2(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public abstract boolean isString();

    public abstract Object get();
}
