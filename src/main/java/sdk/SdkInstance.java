/*
 * Holds the messaging library's process-wide state behind one shared instance: the application
 * context, the account session, and small holders for sign-in, consumer, lifecycle, analytics and
 * error counts. init must run before getContext returns anything. start also begins the account
 * session, and shutDown stops it. Each nested holder synchronizes on itself, while the context,
 * the account and the main handler use this instance's lock.
 */
package sdk;

import app.messaging.controller.SdkConfig;
import lifecycle.Account;
import lifecycle.Session;
import receipt.ReceiptManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.consumer.Consumer;
import preferences.ConsumerManager;
import auth.SecurityInfo;

/**
 * The messaging library's process-wide state: its context once initialised, and where errors are
 * counted.
 */
public class SdkInstance {
    public static final SdkInstance instance = new SdkInstance();

    /**
     * Whether the library reports its analytics; the site settings can switch it off.
     */
    public static class Analytics {
        /**
         * Starts true, so analytics report until setEnabled(false) is called.
         */
        private boolean enabled = true;

        public synchronized void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Counts the errors logged while the library runs.
     */
    public static class ErrorReporter {
        /**
         * Guarded by the reporter's lock, so increments from several threads all count and
         * getErrorCount sees the latest total.
         */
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
        /**
         * Null until setConsumer is called; isConsumerLoaded is only a null check, so setting null
         * unloads the consumer.
         */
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
        /**
         * False until the library is told otherwise, so the app is taken to be in the foreground
         * at start.
         */
        private boolean inBackground;

        public synchronized void setInBackground(boolean inBackground) {
            this.inBackground = inBackground;
        }

        public synchronized boolean isInBackground() {
            return inBackground;
        }
    }

    /**
     * What the sign-in answered: the consumer's token and id, and its security info.
     */
    public static class AuthResponse {
        private final String lpToken;
        private final String consumerId;
        private final SecurityInfo securityInfo;

        public AuthResponse(String lpToken, String consumerId, SecurityInfo securityInfo) {
            this.lpToken = lpToken;
            this.consumerId = consumerId;
            this.securityInfo = securityInfo;
        }

        public String getLpToken() {
            return lpToken;
        }

        public String getConsumerId() {
            return consumerId;
        }

        public SecurityInfo getSecurityInfo() {
            return securityInfo;
        }
    }

    /**
     * The library's sign-in: authenticated once a response is kept.
     */
    public static class AuthSession {
        /**
         * Being authenticated means only that a response is held; setAuthResponse(null) signs out.
         */
        private AuthResponse response;

        public synchronized boolean isAuthenticated() {
            return response != null;
        }

        public synchronized AuthResponse authResponse() {
            return response;
        }

        public synchronized void setAuthResponse(AuthResponse response) {
            this.response = response;
        }
    }

    private final AuthSession authSession = new AuthSession();
    private final ErrorReporter errorReporter = new ErrorReporter();
    private final Lifecycle lifecycle = new Lifecycle();
    private final ReceiptManager receipts = new ReceiptManager();
    private final Analytics analytics = new Analytics();
    /**
     * Guarded by this instance's lock: start sets it, and shutDown takes it and clears it.
     */
    private Account account;
    private final ConsumerSession session = new ConsumerSession();
    private final ConsumerManager consumerManager = new ConsumerManager();
    /**
     * The application context once init has run; null before init and after clear. isInitialized
     * reads only this field.
     */
    private Context context;
    /**
     * Created lazily on the first getMainHandler call.
     */
    private Handler mainHandler;

    /**
     * Prefix of the authority under which the app's FileProvider shares the library's files; the
     * package name follows it.
     */
    public static String getFileProviderAuthorityPrefix() {
        // The app appends its package name to this prefix; for example, "fileprovider." followed
        // by "org.example.app" gives "fileprovider.org.example.app".
        return "fileprovider.";
    }

    public synchronized void init(Context context) {
        // Keeps the application context rather than the one passed in, so a given Activity is not
        // held after it finishes. A null context throws here.
        this.context = context.getApplicationContext();
    }

    /** Initialises the library; the callback is told at once. */
    public void init(Context context, SdkConfig config, Session callback) {
        init(context);
        // The callback runs synchronously on the caller's thread after the context is stored, so
        // isInitialized is already true inside it.
        callback.onInitialized();
    }

    /** Initialises the library and starts the account session, which stops on shutDown. */
    public void start(Context context, SdkConfig config, Account account) {
        init(context);
        // Only the assignment is locked, so onStart does not run while holding the lock that every
        // synchronized getter here also needs.
        synchronized (this) {
            this.account = account;
        }
        account.onStart();
    }

    /**
     * Opens the application's screen for the brand's conversation; the brand rides along in the
     * intent.
     */
    public void launch(Context context, String brandId, String applicationId) {
        // Null when the package has no launchable activity; in that case nothing opens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(applicationId);
        if (intent == null) {
            return;
        }
        intent.putExtra("brand_id", brandId);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void shutDown() {
        // Swaps the account out under the lock and calls onStop after releasing it. Because the
        // field is nulled first, a second shutDown finds null, so onStop runs once per start.
        Account stopped;
        synchronized (this) {
            stopped = account;
            account = null;
        }
        if (stopped != null) {
            stopped.onStop();
        }
    }

    public Analytics getAnalytics() {
        return analytics;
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

    /**
     * Same value as getContext: the application context, or null before init.
     */
    public Context getApplicationContext() {
        return getContext();
    }

    public synchronized Handler getMainHandler() {
        // Lazy creation under the lock means all callers share one Handler on the main looper.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public ConsumerManager getConsumerManager() {
        return consumerManager;
    }

    public ConsumerSession getSession() {
        return session;
    }

    public AuthSession authSession() {
        return authSession;
    }

    public ErrorReporter errorReporter() {
        return errorReporter;
    }

    /**
     * Drops only the context, so isInitialized turns false. The account, sessions and counters
     * keep their state.
     */
    public synchronized void clear() {
        context = null;
    }
}
