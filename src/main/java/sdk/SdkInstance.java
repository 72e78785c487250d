package sdk;

import app.messaging.controller.SdkConfig;
import lifecycle.Account;
import lifecycle.Session;
import receipt.ReceiptManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.consumer.Consumer;

/**
 * The messaging library's process-wide state: its context once initialised, and where errors are
 * counted.
 */
public class SdkInstance {
    public static final SdkInstance instance = new SdkInstance();

    /**
     * Counts the errors logged while the library runs.
     */
    public static class ErrorReporter {
        private int errorCount;

        public synchronized void reportError() {
            errorCount++;
        }

        public synchronized int getErrorCount() {
            return errorCount;
        }
    }

    /**
     * The consumer the library is signed in as, once loaded.
     */
    public static class ConsumerSession {
        private Consumer consumer;

        public synchronized boolean isConsumerLoaded() {
            return consumer != null;
        }

        public synchronized Consumer getConsumerInfo() {
            return consumer;
        }

        public synchronized void setConsumer(Consumer consumer) {
            this.consumer = consumer;
        }
    }

    /**
     * Whether the app is in the background, as the library was last told.
     */
    public static class Lifecycle {
        private boolean inBackground;

        public synchronized void setInBackground(boolean inBackground) {
            this.inBackground = inBackground;
        }

        public synchronized boolean isInBackground() {
            return inBackground;
        }
    }

    private final ErrorReporter errorReporter = new ErrorReporter();
    private final Lifecycle lifecycle = new Lifecycle();
    private final ReceiptManager receipts = new ReceiptManager();
    private Account account;
    private final ConsumerSession session = new ConsumerSession();
    private Context context;
    private Handler mainHandler;

    /**
     * Prefix of the authority under which the app's FileProvider shares the library's files; the
     * package name follows it.
     */
    public static String getFileProviderAuthorityPrefix() {
        return "fileprovider.";
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Initialises the library; the callback is told at once. */
    public void init(Context context, SdkConfig config, Session callback) {
        init(context);
        callback.onInitialized();
    }

    /** Initialises the library and starts the account session, which stops on shutDown. */
    public void start(Context context, SdkConfig config, Account account) {
        init(context);
        synchronized (this) {
            this.account = account;
        }
        account.onStart();
    }

    public void shutDown() {
        Account stopped;
        synchronized (this) {
            stopped = account;
            account = null;
        }
        if (stopped != null) {
            stopped.onStop();
        }
    }

    public ReceiptManager getReceipts() {
        return receipts;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public synchronized boolean isInitialized() {
        return context != null;
    }

    public synchronized Context getContext() {
        return context;
    }

    public Context getApplicationContext() {
        return getContext();
    }

    public synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public ConsumerSession getSession() {
        return session;
    }

    public ErrorReporter errorReporter() {
        return errorReporter;
    }

    public synchronized void clear() {
        context = null;
    }
}
