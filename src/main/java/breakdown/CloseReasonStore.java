/*
 * Supplies the list of close-reason modal entries, preferring JSON saved in SharedPreferences and
 * falling back to a JSON asset shipped with the app. getCloseReasons calls loadCloseReasons2,
 * which reads the preference or, when the key is absent, readInitialCloseReasons. saveCloseReasons
 * stores JSON that later reads will prefer over the asset.
 */
package breakdown;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dormevio.android.dormevio.AppLog;

import app.modal.ModalContent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class CloseReasonStore
{
    private static final String tag = "a";

    /** Requires context. Loads the close reasons from persistence. **/
    public static List<ModalContent> getCloseReasons(Context context){
        // Returns null when no JSON is available; otherwise it returns a fixed-size list backed by
        // the parsed array.
        Gson gson = new Gson();
        String json = loadCloseReasons2(context);
        if (json==null) {
            return null;
        } else {
            return Arrays.asList(gson.fromJson(json, ModalContent[].class));
        }
    }

    /**
     * Reads the whole asset as UTF-8 text; an IOException, such as a missing asset, is logged and
     * gives null.
     */
    private static String readInitialCloseReasons(Context context) {
        final String ASSET_FILE_NAME = "initial_close_reasons.json";
        String json = null;
        try (InputStream is = context.getResources().getAssets().open(ASSET_FILE_NAME)) {
            // Read until the end, however many reads the asset takes.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            json = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            AppLog.logWarning(tag, ex.getMessage(), ex);
            return null;
        }

        return json;
    }

    private static String loadCloseReasons2(Context context) {
        AppLog.logVerbose(tag, "loadCloseReasons(Context context)");
        if (context == null) {
            throw new IllegalStateException("context cannot be null");
        }
        SharedPreferences sp = context.getSharedPreferences("BREAKDOWN_CLOSE_REASONS_SHARED_PREFERENCES", Context.MODE_PRIVATE);

        // Falls back to the asset when the preferences object is null or the key has never been
        // written.
        return sp == null || !sp.contains("BREAKDOWN_CLOSE_REASONS_KEY") ? readInitialCloseReasons(context) : sp.getString("BREAKDOWN_CLOSE_REASONS_KEY", readInitialCloseReasons(context));
    }

    /**
     * Null or empty JSON is ignored, so the previous value stays. commit writes synchronously, so
     * the value is on disk when this returns.
     */
    public static void saveCloseReasons(Context context, String closeReasonsJson){
        if (context == null) {
            throw new IllegalStateException("context cannot be null");
        }

        if (TextUtils.isEmpty(closeReasonsJson)) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("BREAKDOWN_CLOSE_REASONS_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("BREAKDOWN_CLOSE_REASONS_KEY", closeReasonsJson);
        editor.commit();
    }
}
