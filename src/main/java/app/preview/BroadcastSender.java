/*
 * Sends an intent with the given action and extras within this process only, so only receivers
 * registered with the local broadcast manager get it.
 */
package app.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import sdk.SdkInstance;

/**
 * Tells the library's views of a change, as a local broadcast the receivers of that action get.
 */
public final class BroadcastSender {
    private BroadcastSender() {
    }

    public static void send(String action, Bundle extras) {
        Context context = SdkInstance.instance.getContext();
        // With no context yet, the broadcast is dropped without notice.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action).putExtras(extras));
        }
    }
}
