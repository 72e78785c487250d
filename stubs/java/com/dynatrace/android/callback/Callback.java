// Stand-in for the Dynatrace Android agent's instrumentation callbacks (com.dynatrace), which no
// registry serves. Monitoring is not rebuilt: it records the click that is in progress.
package com.dynatrace.android.callback;

import android.view.View;

public final class Callback {
    public static View currentClick;

    private Callback() {
    }

    public static void onClick_ENTER(View view) {
        currentClick = view;
    }

    public static void onClick_EXIT() {
        currentClick = null;
    }
}
