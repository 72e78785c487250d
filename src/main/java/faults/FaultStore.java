/*
 * Holds the list of top-level faults parsed from JSON. The JSON comes from shared preferences once
 * a copy has been saved there, and otherwise from the initial_faults.json asset. saveFaults only
 * writes the raw text. Each getInstance call reads and parses it afresh, so a new instance is
 * needed to see a later save.
 */
package faults;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.ui.breakdown.model.faults.Fault;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * The fault tree a member picks the breakdown's problem from. The breakdown config refresh stores
 * the server's tree; until then the tree shipped in the assets is used.
 */
public class FaultStore {
    private static final String TAG = "FaultStore";
    private static final String PREFERENCES = "BREAKDOWN_FAULTS_SHARED_PREFERENCES";
    private static final String KEY = "BREAKDOWN_FAULTS_KEY";

    /**
     * Null when no JSON could be read, so callers of getFaults must allow for a null list.
     */
    private final List<Fault> faults;

    private FaultStore(List<Fault> faults) {
        this.faults = faults;
    }

    /** Reads the stored tree, or the shipped one; null when neither can be read. */
    public static FaultStore getInstance(Context context) {
        String json = loadFaults(context);
        // Unreadable JSON yields a store holding a null list, not a null store. Malformed JSON
        // makes Gson throw out of this call.
        return new FaultStore(json == null ? null : Arrays.asList(new Gson().fromJson(json, Fault[].class)));
    }

    public List<Fault> getFaults() {
        return faults;
    }

    /** Null or empty JSON is ignored, so the previously stored tree remains. */
    public static void saveFaults(Context context, String faultsJson) {
        if (TextUtils.isEmpty(faultsJson)) {
            return;
        }
        // commit writes synchronously, so the JSON is persisted before this returns.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY, faultsJson).commit();
    }

    private static String loadFaults(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The key's presence, not its value, decides the source: once any JSON has been saved, the
        // shipped asset is no longer read.
        return sp.contains(KEY) ? sp.getString(KEY, null) : readInitialFaults(context);
    }

    private static String readInitialFaults(Context context) {
        try (InputStream is = context.getAssets().open("initial_faults.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1. For example, a 10,000-byte asset
            // takes reads of 4096, 4096 and 1808 bytes.
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            AppLog.logWarning(TAG, ex.getMessage(), ex);
            // A missing or unreadable asset is logged as a warning and gives null, which
            // getInstance turns into a null list.
            return null;
        }
    }
}
