/*
 * Base of socket requests. Each request gets a process-unique id at construction, and public
 * wrappers expose its URL (the name), payload, tag and response handler to the sending code. The
 * listener is null until it is set.
 */
package socket;

import java.util.concurrent.atomic.AtomicLong;

import requests.TaskListener;

/**
 * A request sent over the messaging socket. Its name is the socket URL it goes to; its response
 * comes back with the same request id and reaches its response handler, then its listener.
 */
public abstract class SocketRequest<DATA, REQUEST> {
    /**
     * Shared by all subclasses and starting at 1; getAndIncrement gives distinct ids even when
     * requests are built on several threads.
     */
    private static final AtomicLong nextRequestId = new AtomicLong(1);

    private final long requestId = nextRequestId.getAndIncrement();
    private TaskListener<DATA> listener;

    protected abstract String getName();

    protected abstract String getData();

    protected String getRequestName() {
        // Anonymous subclasses have an empty simple name, so their tag is empty unless this method
        // is overridden.
        return getClass().getSimpleName();
    }

    protected ResponseHandler<DATA, REQUEST> getResponseHandler() {
        return null;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getSocketUrl() {
        return getName();
    }

    public String getRequestData() {
        return getData();
    }

    public String getTag() {
        return getRequestName();
    }

    public ResponseHandler<DATA, REQUEST> createResponseHandler() {
        return getResponseHandler();
    }

    public void setListener(TaskListener<DATA> listener) {
        this.listener = listener;
    }

    public TaskListener<DATA> getListener() {
        return listener;
    }
}
