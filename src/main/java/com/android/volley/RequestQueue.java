package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request dispatch queue with a thread pool of dispatchers.
 *
 * Calling {@link #add(Request)} will enqueue the given Request for dispatch,
 * resolving from either cache or network on a worker thread.
 */
public class RequestQueue {

    /** Callback interface for completed requests. */
    @Deprecated
    public interface RequestFinishedListener<T> {
        /** Called when a request has finished processing. */
        public void onRequestFinished(Request<T> request);
    }

    /** Callback interface for request life cycle events. */
    public interface RequestEventListener {

        /**
         * Called when a request's event is occurred.
         */
        void onRequestEvent(Request<?> request, int event);
    }

    /** Used for generating monotonically-increasing sequence numbers for requests. */
    private final AtomicInteger sequenceGenerator = new AtomicInteger();

    /**
     * The set of all requests currently being processed by this RequestQueue. A Request
     * will be in this set if it is waiting in any queue or currently being processed by
     * any dispatcher.
     */
    private final Set<Request<?>> currentRequests = new HashSet<>();

    /** The cache triage queue. */
    private final PriorityBlockingQueue<Request<?>> cacheQueue =
        new PriorityBlockingQueue<>();

    /** The queue of requests that are actually going out to the network. */
    private final PriorityBlockingQueue<Request<?>> networkQueue =
        new PriorityBlockingQueue<>();

    /** Number of network request dispatcher threads to start. */
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    /** Cache interface for retrieving and storing responses. */
    private final Cache cache;

    /** Network interface for performing requests. */
    private final Network network;

    /** Response delivery mechanism. */
    private final ResponseDelivery responseDelivery;

    /** The network dispatchers. */
    private final NetworkDispatcher[] networkDispatchers;

    /** The cache dispatcher. */
    private CacheDispatcher cacheDispatcher;

    /**
     * Raw element types; callbacks run while this list's lock is held, so a callback must not
     * change the list.
     */
    private final List<RequestFinishedListener> finishedListeners =
            new ArrayList<>();

    private final List<RequestEventListener> eventListeners =
            new ArrayList<>();

    /**
     * Creates the worker pool. Processing will not begin until {@link #start()} is called.
     *
     * @param cache A Cache to use for persisting responses
     * @param network A Network interface for performing requests
     * @param threadPoolSize Number of network dispatcher threads to create
     * @param responseDelivery A ResponseDelivery interface for posting responses and errors
     */
    public RequestQueue(Cache cache, Network network, int threadPoolSize,
            ResponseDelivery responseDelivery) {
        this.cache = cache;
        this.network = network;
        // The array length is the dispatcher count: 0 starts none, and a negative size throws
        // NegativeArraySizeException.
        this.networkDispatchers = new NetworkDispatcher[threadPoolSize];
        this.responseDelivery = responseDelivery;
    }

    /**
     * Creates the worker pool. Processing will not begin until {@link #start()} is called.
     *
     * @param cache A Cache to use for persisting responses
     * @param network A Network interface for performing requests
     * @param threadPoolSize Number of network dispatcher threads to create
     */
    public RequestQueue(Cache cache, Network network, int threadPoolSize) {
        // Responses and errors are posted to the main thread through its Looper.
        this(cache, network, threadPoolSize,
                new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    /**
     * Creates the worker pool. Processing will not begin until {@link #start()} is called.
     *
     * @param cache A Cache to use for persisting responses
     * @param network A Network interface for performing requests
     */
    public RequestQueue(Cache cache, Network network) {
        this(cache, network, DEFAULT_NETWORK_THREAD_POOL_SIZE);
    }

    /**
     * Adds a Request to the dispatch queue
     *
     * @param request
     *            The request to service
     * @return The passed-in request
     */
    public <T> Request<T> add(Request<T> request) {
        // Tag the request as belonging to this queue and add it to the set of current requests.
        request.setRequestQueue(this);
        // currentRequests is a plain HashSet, so every access locks on it; adding the same request
        // twice keeps one entry.
        synchronized (currentRequests) {
            currentRequests.add(request);
        }

        // Process requests in the order they are added.
        request.setSequence(getSequenceNumber());
        // The sequence set above must come before queueing, since requests of equal priority leave
        // the queues in sequence order.
        request.addMarker("add-to-queue");
        // Event code 0 is sent on add and 5 on finish, to every RequestEventListener.
        sendRequestEvent(request, 0);

        // Enqueue the request immediately if the request is not cacheable.
        if (!request.shouldCache()) {
            addToNetworkQueue(request);
            return request;
        }

        // Add the request to the default queue so that we can triage this request for cache entry.
        enqueueForDispatch(request);

        return request;
    }

    /**
     * Sends a cacheable request to the cache queue and any other request to the network queue.
     */
    <T> void enqueueForDispatch(Request<T> request) {

        // Re-checks shouldCache, so callers other than add are routed the same way.
        if (!request.shouldCache()) {
            addToNetworkQueue(request);
        }
        else {
            cacheQueue.add(request);
        }

    }

    /**
     * Removes the given request from the set of current requests and notifies the listeners
     * that it has finished.
     */
    <T> void finish(Request<T> request) {
        // Remove from the set of requests currently being processed.
        synchronized (currentRequests) {
            // Removed before listeners run, so they never see a finished request still tracked.
            currentRequests.remove(request);
        }

        synchronized (finishedListeners) {
          for (RequestFinishedListener<T> listener : finishedListeners) {
            listener.onRequestFinished(request);
          }
        }

        sendRequestEvent(request, 5);
    }

    public int getSequenceNumber() {
        // Starts at 1 and is shared by all threads; past Integer.MAX_VALUE it wraps to negative.
        return sequenceGenerator.incrementAndGet();
    }

    /** Sends the given event for the request to all event listeners. */
    void sendRequestEvent(Request<?> request, int event) {
        synchronized (eventListeners) {
            for (RequestEventListener listener : eventListeners) {
                listener.onRequestEvent(request, event);
            }
        }
    }

    /**
     * Adds a request to the network queue.
     */
    <T> void addToNetworkQueue(Request<T> request) {
        // PriorityBlockingQueue is unbounded, so add never blocks.
        networkQueue.add(request);
    }

    /**
     * Starts the dispatchers in this queue.
     */
    public void start() {
        // start replaces the dispatcher references below, so without this the old dispatchers
        // would be out of stop's reach.
        stop();  // Make sure any currently running dispatchers are stopped.
        // Create the cache dispatcher and start it.
        cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache, responseDelivery);
        cacheDispatcher.start();

        // Create network dispatchers (and corresponding threads) up to the pool size.
        for (int i = 0; i < networkDispatchers.length; i++) {
            // All network dispatchers take from one shared queue and use the same network, cache
            // and delivery.
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, network,
                    cache, responseDelivery);
            networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * Stops the cache and network dispatchers.
     */
    public void stop() {
        // The null checks let stop run before start, when no dispatchers exist yet.
        if (cacheDispatcher != null) {
            cacheDispatcher.quit();
        }
        for (NetworkDispatcher networkDispatcher : networkDispatchers) {
            if (networkDispatcher != null) {
                networkDispatcher.quit();
            }
        }
    }

}
