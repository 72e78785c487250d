/*
 * Wraps a Listener in a BroadcastReceiver and subscribes it to one action on
 * LocalBroadcastManager, so only intents broadcast locally within the app reach it. Build it with
 * Builder.setAction and then build. Call register to start hearing and unregister on the same
 * object to stop.
 */
package core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import sdk.SdkInstance;

/**
 * A receiver of the library's local notifications of one action; it hears them from register()
 * until unregister().
 */
public class NotificationReceiver {

    /**
     * Told of each notification of the action.
     */
    public interface Listener {
        void onReceive(Context context, Intent intent);
    }

    private final String action;
    private final BroadcastReceiver receiver;

    private NotificationReceiver(String action, final Listener listener) {
        this.action = action;
        // One receiver object is kept for the object's whole life, so unregister removes the same
        // receiver that register added.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onReceive(context, intent);
            }
        };
    }

    public void register() {
        // Both calls take their context from SdkInstance.instance, so that instance must have a
        // context before either call runs.
        LocalBroadcastManager.getInstance(SdkInstance.instance.getContext()).registerReceiver(receiver, new IntentFilter(action));
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(SdkInstance.instance.getContext()).unregisterReceiver(receiver);
    }

    public static class Builder {
        private String action;

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public NotificationReceiver build(Listener listener) {
            return new NotificationReceiver(action, listener);
        }
    }
}
