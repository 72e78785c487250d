/*
 * A BroadcastReceiver bound to one action and one callback, registered through
 * LocalBroadcastManager on the library's context. Builder.setAction stores the action; setCallback
 * builds the receiver and registers it at once, so the returned receiver is already listening.
 * register and unregister are synchronized and guarded by the registered flag, so repeated calls
 * add nothing.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import sdk.SdkInstance;

/**
 * Receives one of the messaging library's in-app broadcasts while registered.
 */
public class DangerousLocationFragment extends BroadcastReceiver {

    /**
     * Told of each broadcast received.
     */
    public interface Callback {
        void onReceive(Context context, Intent intent);
    }

    /**
     * Builds a receiver for an action and registers it.
     */
    public static class Builder {
        private String action;

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public DangerousLocationFragment setCallback(Callback callback) {
            DangerousLocationFragment receiver = new DangerousLocationFragment(action, callback);
            receiver.register();
            return receiver;
        }
    }

    private final String action;
    private final Callback callback;
    private boolean registered;

    DangerousLocationFragment(String action, Callback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast matching the action is forwarded to the callback unchanged.
        callback.onReceive(context, intent);
    }

    public synchronized void register() {
        Context context = SdkInstance.instance.getContext();
        // Without a context nothing is registered and the flag stays false, so a later register
        // call can try again.
        if (!registered && context != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(action));
            registered = true;
        }
    }

    public synchronized void unregister() {
        Context context = SdkInstance.instance.getContext();
        if (registered && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
        // The flag is cleared even when the missing context prevented unregistering, so a later
        // register adds the receiver again.
        registered = false;
    }
}
