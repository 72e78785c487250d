package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import sdk.SdkInstance;

/**
 * A receiver of the library's local broadcasts of one action, registered until unregister().
 */
public class BroadcastRegistration {

    /**
     * Told of each broadcast of the action.
     */
    public interface Receiver {
        void onReceive(Context context, Intent intent);
    }

    private final Context context;
    private final BroadcastReceiver receiver;

    private BroadcastRegistration(Context context, String action, final Receiver callback) {
        this.context = context;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.onReceive(context, intent);
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static class Builder {
        private String action;

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        /**
         * Registers the receiver for the action set before.
         */
        public BroadcastRegistration setReceiver(Receiver receiver) {
            return new BroadcastRegistration(SdkInstance.instance.getContext(), action, receiver);
        }
    }
}
