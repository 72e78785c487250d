// Stand-in for the Dynatrace Android agent's instrumentation callbacks (com.dynatrace), which no
// registry serves. Monitoring is not rebuilt: it records the click that is in progress.
package com.dynatrace.android.callback;

import android.view.View;

public final class Callback {
    public static View currentClick;
    public static android.view.MenuItem currentItem;

    private Callback() {
    }

    public static void onClick_ENTER(View view) {
        currentClick = view;
    }

    public static void onClick_EXIT() {
        currentClick = null;
    }

    public static void onOptionsItemSelected_ENTER(android.view.MenuItem item) {
        currentItem = item;
    }

    public static void onOptionsItemSelected_EXIT() {
        currentItem = null;
    }
}
