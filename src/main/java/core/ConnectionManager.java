/*
 * Turns each brand's connect, disconnect, foreground, background and service events into open and
 * close calls on the shared TaskDispatcher. Each brand's socket is named by what
 * manager.brandRegistry.getConnectionUrl gives for it. Each brand also gets a ConnectionCache,
 * which getConnectionCache creates on first use and which remove or clearAll drops. This object's
 * lock guards the cache map, while each cache's own lock guards its fields.
 */
package core;

import java.util.HashMap;
import java.util.Map;

import app.messaging.controller.MessagingManager;
import callbacks.ShutdownReason;
import dispatch.TaskDispatcher;
import store.ConversationStore;

/**
 * Opens and closes each brand's socket to the messaging server through the TaskDispatcher, and
 * keeps what the connection learnt of each brand, the subscription to conversation updates too.
 */
public class ConnectionManager extends ConversationStore {

    /**
     * What a brand's connection learnt: whether the agent's details were asked for, how far the
     * server's clock is ahead of this device's, and the span of the conversation updates seen.
     */
    public static class ConnectionCache {
        private boolean agentRequested;
        private long serverTimeOffset;
        private long minLastUpdatedTime;
        private long maxLastUpdatedTime;

        public synchronized void setServerTimeOffset(long serverTimeOffset) {
            this.serverTimeOffset = serverTimeOffset;
        }

        public synchronized void onConversationUpdated(long updateTs) {
            // 0 means no update has been seen yet, so the first update always becomes the minimum;
            // for example, updates at 500, 300 and then 800 leave min 300 and max 800.
            if (minLastUpdatedTime == 0 || updateTs < minLastUpdatedTime) {
                minLastUpdatedTime = updateTs;
            }
            if (updateTs > maxLastUpdatedTime) {
                maxLastUpdatedTime = updateTs;
            }
        }

        public synchronized void setAgentRequested(boolean agentRequested) {
            this.agentRequested = agentRequested;
        }

        public synchronized boolean hasAgentInfo() {
            return agentRequested;
        }
    }

    private final MessagingManager manager;
    private final Map<String, ConnectionCache> caches = new HashMap<>();

    public ConnectionManager(MessagingManager manager) {
        this.manager = manager;
    }

    public void start() {
    }

    public synchronized void initBrandConnection(String brandId) {
        if (!caches.containsKey(brandId)) {
            caches.put(brandId, new ConnectionCache());
        }
    }

    public synchronized ConnectionCache getConnectionCache(String brandId) {
        // Creates the cache on demand, so asking about an unknown brand registers an empty cache
        // rather than returning null.
        initBrandConnection(brandId);
        return caches.get(brandId);
    }

    /** The latest update time of the brand's conversations seen, 0 before any. */
    public long getMaxLastUpdatedTime(String brandId) {
        ConnectionCache cache = getConnectionCache(brandId);
        // Locks the cache the same way its synchronized methods do, so the read sees the latest
        // onConversationUpdated.
        synchronized (cache) {
            return cache.maxLastUpdatedTime;
        }
    }

    /** The earliest update time of the brand's conversations seen, 0 before any. */
    public long getMinLastUpdatedTime(String brandId) {
        ConnectionCache cache = getConnectionCache(brandId);
        synchronized (cache) {
            return cache.minLastUpdatedTime;
        }
    }

    public void connect(String brandId, boolean inBackground) {
        // Only starts the socket, which may not be open yet when this returns, so isSocketOpen can
        // still be false right afterwards.
        TaskDispatcher.getInstance().open(manager.brandRegistry.getConnectionUrl(brandId));
    }

    /**
     * True only between the socket's open event and its close or failure, as TaskDispatcher tracks
     * it; isConnected and isSocketReady give the same answer.
     */
    public boolean isSocketOpen(String brandId) {
        return TaskDispatcher.getInstance().isOpen(manager.brandRegistry.getConnectionUrl(brandId));
    }

    public boolean isConnected(String brandId) {
        return isSocketOpen(brandId);
    }

    public boolean isSocketReady(String brandId) {
        return isSocketOpen(brandId);
    }

    public void moveToForeground(String brandId) {
        connect(brandId, false);
    }

    public void moveToBackground(String brandId, long timeout) {
        disconnect(brandId);
    }

    public void disconnect(String brandId) {
        TaskDispatcher.getInstance().close(manager.brandRegistry.getConnectionUrl(brandId));
    }

    public synchronized void remove(String brandId) {
        // The close only begins here; requests still waiting on the socket fail later, when its
        // close event arrives.
        disconnect(brandId);
        caches.remove(brandId);
    }

    public void onServiceStarted(String brandId) {
        connect(brandId, true);
    }

    public void onServiceStopped(String brandId) {
        disconnect(brandId);
    }

    /** Closes every socket, then tells the callback. */
    public void shutDown(ShutdownReason callback) {
        // Closing only starts each socket's shutdown, so the callback can run before the close
        // events fail any waiting requests.
        TaskDispatcher.getInstance().disconnect();
        callback.onForegroundReady();
    }

    public synchronized void clearAll() {
        TaskDispatcher.getInstance().disconnect();
        caches.clear();
    }
}
