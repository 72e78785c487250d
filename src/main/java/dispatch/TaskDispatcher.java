/*
 * Keeps one web socket per resolved URL and routes each incoming message either to the request
 * waiting under its reqId or, when none waits, to the processor for its type and then to every
 * listener. A request's name is resolved through socketUrls, so brand ids and raw URLs take one
 * path. OkHttp's listener callbacks take requests back out of pending, on an answer or on a close.
 * The instance lock guards all maps and the open set, and is not held while requests, processors
 * or listeners are called.
 */
package dispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

import app.logging.Logger;
import json.JsonObject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import socket.ResponseHandler;
import socket.SocketRequest;

/**
 * Sends socket requests to the messaging server, one web socket per URL, and hands each response
 * to the request it answers (matched by request id). Messages that answer no request go to the
 * registered listeners. A request sent before its socket opens waits in the socket's queue; when
 * the socket closes, its open requests are told they are lost.
 */
public class TaskDispatcher {

    /**
     * Receives the server's messages that answer no request, such as notifications.
     */
    public interface NotificationListener {
        void onNotification(JsonObject message);
    }

    private static final TaskDispatcher instance = new TaskDispatcher();

    private final OkHttpClient client = new OkHttpClient.Builder().build();
    private final Map<String, String> socketUrls = new HashMap<>();
    /**
     * Keyed by resolved URL; a socket is added when first needed, while still connecting, and
     * leaves only through its close or failure event.
     */
    private final Map<String, WebSocket> sockets = new HashMap<>();
    /**
     * Holds a URL only between its socket's open event and its close or failure.
     */
    private final Set<String> openUrls = new HashSet<>();
    /**
     * Keyed by request id; a second request with the same id replaces the first, which then hears
     * neither an answer nor a loss.
     */
    private final Map<Long, SocketRequest> pending = new HashMap<>();
    /**
     * Copy-on-write, so listeners can be added or removed while onMessage walks them without a
     * lock.
     */
    private final List<NotificationListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ResponseHandler> processors = new HashMap<>();

    public static TaskDispatcher getInstance() {
        return instance;
    }

    public void register(NotificationListener listener) {
        listeners.add(listener);
    }

    public void unregister(NotificationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Hands the server's notifications of the processor's type (its response name) to it; a later
     * processor of the same type takes its place.
     */
    public synchronized void registerProcessor(ResponseHandler processor) {
        processors.put(processor.getResponseName(), processor);
    }

    /**
     * Points the requests of a brand (named by its id) at the socket URL the connection found for
     * it; a request whose name is no known brand names its URL itself.
     */
    public synchronized void setSocketUrl(String targetId, String url) {
        socketUrls.put(targetId, url);
    }

    /**
     * For example, after setSocketUrl("brand", u), urlFor("brand") gives u, while a name never
     * mapped is returned as it is and used as the URL.
     */
    private synchronized String urlFor(String name) {
        String url = socketUrls.get(name);
        return url != null ? url : name;
    }

    public void dispatch(SocketRequest request) {
        send(request);
    }

    public void enqueue(SocketRequest request) {
        send(request);
    }

    public void send(SocketRequest request) {
        String url = urlFor(request.getSocketUrl());
        String data = request.getRequestData();
        Logger.instance.debug("TaskDispatcher", "Sending " + request.getTag() + " (" + request.getRequestId() + ")");
        // Recorded before the write, so an answer that arrives at once still finds its request.
        synchronized (this) {
            pending.put(request.getRequestId(), request);
        }
        socketFor(url).send(data);
    }

    /**
     * Opens the socket of a brand (or URL), if it is not open or opening yet.
     */
    public void open(String name) {
        socketFor(urlFor(name));
    }

    /**
     * Whether the socket of a brand (or URL) is open.
     */
    public synchronized boolean isOpen(String name) {
        return openUrls.contains(urlFor(name));
    }

    /**
     * Whether any socket to the messaging server is open.
     */
    public synchronized boolean hasOpenSocket() {
        return !openUrls.isEmpty();
    }

    /**
     * Closes the socket of a brand (or URL); its open requests are lost.
     */
    public void close(String name) {
        WebSocket socket;
        // The socket is taken under the lock but closed outside it, since OkHttp's callbacks take
        // the same lock. Code 1000 asks for a normal close, and an unknown name does nothing.
        synchronized (this) {
            socket = sockets.get(urlFor(name));
        }
        if (socket != null) {
            socket.close(1000, null);
        }
    }

    /**
     * Closes every socket; their open requests are lost.
     */
    public void disconnect() {
        List<WebSocket> open;
        synchronized (this) {
            open = new ArrayList<>(sockets.values());
        }
        for (WebSocket socket : open) {
            socket.close(1000, null);
        }
    }

    /**
     * Locked so two callers for the same URL cannot both create a socket; newWebSocket only starts
     * connecting.
     */
    private synchronized WebSocket socketFor(String url) {
        WebSocket socket = sockets.get(url);
        if (socket == null) {
            socket = client.newWebSocket(new Request.Builder().url(url).build(), new Listener(url));
            sockets.put(url, socket);
        }
        return socket;
    }

    @SuppressWarnings("unchecked")
    private void onMessage(String text) {
        JsonObject json;
        try {
            // Text that the JsonObject constructor rejects is logged and dropped, and no request
            // hears of it.
            json = new JsonObject(text);
        } catch (JSONException e) {
            Logger.instance.warningWithCause("TaskDispatcher", "Bad message from the server", e);
            return;
        }
        SocketRequest request;
        synchronized (this) {
            request = pending.remove(json.optLong("reqId", -1));
        }
        if (request == null) {
            ResponseHandler processor;
            synchronized (this) {
                processor = processors.get(json.optString("type"));
            }
            try {
                // A processor's failure is logged, and the listeners still hear the message.
                if (processor != null) {
                    processor.process(json);
                }
            } catch (JSONException e) {
                Logger.instance.warningWithCause("TaskDispatcher", "Bad notification " + json.optString("type"), e);
            }
            for (NotificationListener listener : listeners) {
                listener.onNotification(json);
            }
            return;
        }
        ResponseHandler handler = request.createResponseHandler();
        Object response = null;
        try {
            // The request's handler picks a handler for the message type; with no handler for that
            // type, the response stays null.
            ResponseHandler typeHandler = handler == null ? null : handler.getHandlerForType(json.optString("type"));
            if (typeHandler != null) {
                response = typeHandler.process(json);
            }
        } catch (JSONException e) {
            Logger.instance.warningWithCause("TaskDispatcher", "Bad response to " + request.getTag(), e);
        }
        if (request.getListener() != null) {
            // For example, a request with no handler gets onSuccess(null) for any answer, while a
            // request with a handler gets onError if no type handler matched, parsing threw or the
            // handler returned null.
            if (response != null || handler == null) {
                request.getListener().onSuccess(response);
            } else {
                request.getListener().onError();
            }
        }
    }

    private void onClosed(String url, WebSocket socket) {
        List<SocketRequest> lost = new ArrayList<>();
        synchronized (this) {
            // Only the current socket for the URL is dropped, so a late close of a replaced socket
            // leaves the new one registered.
            if (sockets.get(url) == socket) {
                sockets.remove(url);
                openUrls.remove(url);
            }
            Iterator<SocketRequest> it = pending.values().iterator();
            while (it.hasNext()) {
                SocketRequest request = it.next();
                if (url.equals(urlFor(request.getSocketUrl()))) {
                    lost.add(request);
                    it.remove();
                }
            }
        }
        // Handlers and listeners are told outside the lock: requestLost first, then onError.
        for (SocketRequest request : lost) {
            ResponseHandler handler = request.createResponseHandler();
            if (handler != null) {
                handler.requestLost();
            }
            if (request.getListener() != null) {
                request.getListener().onError();
            }
        }
    }

    private class Listener extends WebSocketListener {
        private final String url;

        Listener(String url) {
            this.url = url;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (TaskDispatcher.this) {
                // Only the socket still registered for the URL marks it open, so a late open from
                // a replaced socket is ignored.
                if (sockets.get(url) == webSocket) {
                    openUrls.add(url);
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            TaskDispatcher.this.onMessage(text);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            TaskDispatcher.this.onClosed(url, webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Logger.instance.warningWithCause("TaskDispatcher", "Socket failed: " + url, t);
            // A failure is handled as a close and fails the URL's waiting requests the same way.
            TaskDispatcher.this.onClosed(url, webSocket);
        }
    }
}
