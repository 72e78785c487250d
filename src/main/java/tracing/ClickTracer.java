/*
 * Records which user action each thread is running and writes it to the log, along with the URL of
 * every connection opened during that action. Every begin-style entry point turns its View or
 * MenuItem into a short description and stores it in a thread-local. Every end-style entry point
 * reads that description, clears it and logs the exit. getResponseCode and getInputStream call
 * trackConnection before they delegate, so a connection is only tied to an action when it is used
 * on the thread that called begin. The thread-local is always kept up to date, but nothing is
 * logged until install has set enabled.
 */
package tracing;

import android.app.Application;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * Traces user actions: each click and menu selection handler runs between an enter and an exit
 * call, and HTTP connections opened while a traced action runs are attributed to it. The traced
 * action is kept per thread and written to the log.
 */
public final class ClickTracer {
    private static final String TAG = "ClickTracer";
    /**
     * Each thread has one slot and there is no nesting. A second begin before end replaces the
     * first action, and the single end that follows clears it.
     */
    private static final ThreadLocal<String> currentAction = new ThreadLocal<>();
    /**
     * Set only by install and never cleared. Until then actions are still recorded and
     * currentAction still answers, but no log lines are written.
     */
    private static boolean enabled;

    private ClickTracer() {
    }

    /**
     * Only switches logging on; the Application argument is not read here.
     */
    public static void install(Application application) {
        enabled = true;
    }

    /**
     * Null on a thread that has never called begin, or that has called end since.
     */
    public static String currentAction() {
        return currentAction.get();
    }

    /**
     * The action is stored before the enabled check, so attribution works even when logging is
     * off.
     */
    private static void begin(String action) {
        currentAction.set(action);
        if (enabled) {
            Log.v(TAG, "enter " + action);
        }
    }

    /**
     * Builds the text for a click. A null view gives "click". A view whose id has a resource entry
     * name such as send_button gives "click send_button". Any other view gives its class name, for
     * example "click Button".
     */
    private static String describe(View view) {
        if (view == null) {
            return "click";
        }
        // A view with NO_ID or without resources skips the name lookup and goes straight to the
        // class-name fallback below.
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                return "click " + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // Ids made at run time have no resource name.
            }
        }
        // Also reached when getResourceEntryName throws.
        return "click " + view.getClass().getSimpleName();
    }

    private static String describe(MenuItem item) {
        // The item's numeric id is used, so an item with id 12 gives "menu item 12"; a null item
        // gives "menu item".
        return item == null ? "menu item" : "menu item " + item.getItemId();
    }

    /**
     * Each of these click entry points does exactly the same thing: describe the view, then begin
     * with that text.
     */
    public static void begin(View view) { begin(describe(view)); }
    public static void enter(View view) { begin(describe(view)); }
    public static void start(View view) { begin(describe(view)); }
    public static void onClickEnter(View view) { begin(describe(view)); }
    public static void onClickStart(View view) { begin(describe(view)); }
    public static void enterClick(View view) { begin(describe(view)); }
    public static void beginClick(View view) { begin(describe(view)); }
    public static void beginTrace(View view) { begin(describe(view)); }
    public static void trackClick(View view) { begin(describe(view)); }

    /**
     * Each of these menu entry points likewise describes the item and begins.
     */
    public static void enterMenuItem(MenuItem item) { begin(describe(item)); }
    public static void onMenuItemEnter(MenuItem item) { begin(describe(item)); }
    public static void onMenuItemClickEnter(MenuItem item) { begin(describe(item)); }
    public static void onOptionsItemEnter(MenuItem item) { begin(describe(item)); }
    public static void startItemSelected(MenuItem item) { begin(describe(item)); }
    public static void trackStart(MenuItem item) { begin(describe(item)); }

    /**
     * The action is read before remove so the exit line can still name it. An end with no matching
     * begin logs nothing.
     */
    public static void end() {
        String action = currentAction.get();
        currentAction.remove();
        if (enabled && action != null) {
            Log.v(TAG, "exit " + action);
        }
    }

    /**
     * These exits all share end. With only one slot per thread, a click exit also ends a menu
     * action and the other way round.
     */
    public static void exit() { end(); }
    public static void stop() { end(); }
    public static void onClickExit() { end(); }
    public static void onClickEnd() { end(); }
    public static void exitClick() { end(); }
    public static void endClick() { end(); }
    public static void endTrace() { end(); }
    public static void finishClick() { end(); }
    public static void exitMenuItem() { end(); }
    public static void onMenuItemExit() { end(); }
    public static void onMenuItemClickExit() { end(); }
    public static void onOptionsItemExit() { end(); }
    public static void finishItemSelected() { end(); }
    public static void trackEnd() { end(); }

    public static void trackConnection(URLConnection connection) {
        String action = currentAction.get();
        if (enabled && action != null && connection != null) {
            Log.v(TAG, action + " -> " + connection.getURL());
        }
    }

    /**
     * The attribution is logged before the request runs, so a request that then throws IOException
     * is still tied to the action.
     */
    public static int getResponseCode(HttpURLConnection connection) throws IOException {
        trackConnection(connection);
        return connection.getResponseCode();
    }

    /**
     * Same order as getResponseCode: log first, then open the stream.
     */
    public static InputStream getInputStream(URLConnection connection) throws IOException {
        trackConnection(connection);
        return connection.getInputStream();
    }
}
