/*
 * Runs a dedicated looper thread that other threads hand runnables and messages to, and that can
 * report when its queue goes idle. The constructor starts the thread at once, and
 * onLooperPrepared, running on that thread, creates the handler, registers the idle hook and then
 * releases readyLatch. Every method that touches the handler first waits on that latch, so a
 * caller on another thread blocks until the looper is ready rather than seeing a null handler.
 * Messages arriving at the handler are passed to the current messageHandler, which is swapped only
 * by a task posted to the queue. Failures are logged with a per-method error code instead of being
 * thrown.
 */
package app.preview;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;

import errors.ErrorCode;
import app.logging.Logger;
import app.threading.IdleCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public class DispatchQueue extends HandlerThread implements MessageQueue.IdleHandler {

    /**
     * Written on the queue thread in onLooperPrepared and read by caller threads after the latch
     * opens; volatile makes that write visible to them.
     */
    private volatile Handler handler = null;
    /**
     * Counts down exactly once, in onLooperPrepared, so every await after that returns
     * immediately; an interrupted await lands in the callers' catch blocks.
     */
    private CountDownLatch readyLatch = new CountDownLatch(1);
    private MessageQueue messageQueue;
    private IdleCallback idleListener;
    /**
     * Read by DispatchHandler on the queue thread for each incoming message; replaceMessageHandler
     * changes it only through a posted task, so the swap also happens on that thread.
     */
    private MessageCallback messageHandler = new MessageCallback.DefaultMessageCallback();

    private void setMessageHandler(MessageCallback listener) {
        this.messageHandler = listener;
    }

    public DispatchQueue(String threadName) {
        this(threadName, Process.THREAD_PRIORITY_DEFAULT);
    }

    public DispatchQueue(String threadName, int threadPriority) {
        this(threadName, threadPriority, null);
    }

    public DispatchQueue(String threadName, IdleCallback idleListener) {
        this(threadName, Process.THREAD_PRIORITY_DEFAULT, idleListener);
    }

    /**
     * idleListener is assigned before start(), so the new thread sees it when onLooperPrepared
     * checks it.
     */
    public DispatchQueue(String name, int threadPriority, IdleCallback idleListener) {
        super(name, threadPriority);
        this.idleListener = idleListener;
        start();
    }

    public void removeAll() {
        try {
            readyLatch.await();
            // A null token matches every pending callback and message of this handler.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            Logger.instance.errorWithCause("DispatchQueue" + getName(), ErrorCode.ERR_00000006, "Handler is not ready", e);
        }
    }


    public void dispose() {
        try {
            readyLatch.await();
            if (messageQueue != null) {
                // messageQueue is non-null only when an idle listener was given at construction,
                // so the removal is skipped otherwise.
                messageQueue.removeIdleHandler(this);
            }
            // Quitting the looper drops pending messages and lets run() return, after which
            // isRunning reports false.
            handler.getLooper().quit();
            this.quit();
            Logger.instance.debug("DispatchQueue", "dispose " + Thread.currentThread().getName());
        } catch (Exception e) {
            Logger.instance.errorWithCause("DispatchQueue" + getName(), ErrorCode.ERR_00000007, "Handler is not ready", e);
        }
    }

    /**
     * Returns false both when called from another thread and when the wait or lookup throws.
     */
    public boolean isOnQueueThread() {
        boolean returnValue = false;
        try {
            readyLatch.await();
            returnValue = handler.getLooper().getThread() == Thread.currentThread();
        } catch (Exception e) {
            Logger.instance.errorWithCause("DispatchQueue " + getName(), ErrorCode.ERR_00000008, "Handler latch problem", e);
        }
        return returnValue;
    }

    public boolean isRunning() {
        return isAlive();
    }

    public void post(Runnable r) {
        postDelayed(r, 0);
    }

    public void postDelayed(Runnable r, long delay) {
        try {
            readyLatch.await();
            handler.postDelayed(r, delay);
        } catch (Exception e) {
            Logger.instance.errorWithCause("DispatchQueue" + getName(), ErrorCode.ERR_00000003, "Handler is not ready", e);
        }
    }

    public boolean cancelMessages(int what) {
        try {
            readyLatch.await();
            // Returns true only if at least one message with this what code was still pending.
            if (handler.hasMessages(what)) {
                handler.removeMessages(what);
                return true;
            }
        } catch (Exception e) {
            Logger.instance.errorWithCause("DispatchQueue" + getName(), ErrorCode.ERR_00000005, "Handler is not ready", e);
        }
        return false;
    }

    public void cancel(Runnable r) {
        try {
            readyLatch.await();
            handler.removeCallbacks(r);
        } catch (Exception e) {
            Logger.instance.errorWithCause("DispatchQueue" + getName(), ErrorCode.ERR_00000004, "Handler is not ready", e);
        }
    }

    public void sendMessage(Message msg) {
        sendMessageDelayed(msg, 0);
    }

    /**
     * The delay is in milliseconds, counted from the moment the message is queued.
     */
    public void sendMessageDelayed(Message msg, int delay) {
        try {
            readyLatch.await();
            handler.sendMessageDelayed(msg, delay);
        } catch (Exception e) {
            Logger.instance.errorWithCause("DispatchQueue" + getName(), ErrorCode.ERR_00000002, "Handler is not ready", e);
        }
    }

    /**
     * Runs on the new thread before its loop begins; the latch is released last, so waiting
     * callers never see the handler before it exists.
     */
    @Override
    protected void onLooperPrepared() {
        if (idleListener != null) {
            messageQueue = Looper.myQueue();
            messageQueue.addIdleHandler(this);
        }
        handler = new DispatchHandler(getLooper(), this);
        readyLatch.countDown();
    }

    /**
     * Messages already queued ahead of this task are still handled by the old callback.
     */
    public void replaceMessageHandler(MessageCallback messageHandler) {
        post(() -> setMessageHandler(messageHandler));
    }

    /**
     * Returning true keeps this idle handler registered, so the listener is called each time the
     * queue drains.
     */
    @Override
    public boolean queueIdle() {
        if (idleListener != null) {
            idleListener.queueIdle();
            return true;
        }
        return false;
    }

    /**
     * Holds the queue only weakly, so pending messages do not keep it reachable; once it has been
     * collected, incoming messages are dropped.
     */
    private static class DispatchHandler extends Handler {
        private final WeakReference<DispatchQueue> handlerWeakReference;

        DispatchHandler(Looper looper, DispatchQueue dispatchQueue) {
            super(looper);
            handlerWeakReference = new WeakReference<>(dispatchQueue);
        }

        @Override
        public void handleMessage(Message msg) {
            DispatchQueue dispatchQueue = handlerWeakReference.get();
            if (dispatchQueue != null) {
                dispatchQueue.messageHandler.onMessage(msg);
            }
        }
    }

}
