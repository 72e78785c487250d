// Stand-in for the Dorsalin engagement and push SDK (com.dorsalin.sdk), which no registry serves.
// Its push service is not reached: it records the tokens and messages it is handed. A message that
// names its sender under "source" (as the app's own alerts do; the chat's pushes name none) is its
// own: it shows its title and message on the app's marketing channel, opening the app, and claims
// it; any other is left to the app's next handler.
package com.dorsalin.sdk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Dorsalin {
    public static final List<String> tokens = new ArrayList<>();
    public static final List<Map<String, String>> messages = new ArrayList<>();

    private static final String CHANNEL_ID = "BLOOMREACH_CHANNEL";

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
        if (data.get("source") == null) {
            return false;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        manager.notify("dorsalin", messages.size(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
        return true;
    }
}
