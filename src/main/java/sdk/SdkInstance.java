package sdk;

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

    private final ErrorReporter errorReporter = new ErrorReporter();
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
