// Stand-in for the Dorsalin engagement and push SDK (com.dorsalin.sdk), which no registry serves.
// Its push service is not reached: it records the tokens and messages it is handed and claims no
// message as its own, so the app's next handler takes each one.
package com.dorsalin.sdk;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Dorsalin {
    public static final List<String> tokens = new ArrayList<>();
    public static final List<Map<String, String>> messages = new ArrayList<>();

    private Dorsalin() {
    }

    public static void handleNewToken(Context context, String token) {
        tokens.add(token);
    }

    public static void handleNewHmsToken(Context context, String token) {
        tokens.add(token);
    }

    public static boolean handleRemoteMessage(Context context, Map<String, String> data,
                                              NotificationManager manager) {
        messages.add(data);
        return false;
    }
}
