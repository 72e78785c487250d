/*
 * Screen shown when a parking timer completes. It inflates one layout and, when the positive
 * button is tapped, records an analytics event and closes.
 */
package com.dormevio.android.dormevio.ui.home.activities;

import android.os.Bundle;
import android.view.View;

import app.ui2.BaseActivity;
import app.databinding.ParkingTimerFinishedBinding;

public class HomeParkingTimerFinishedActivity extends BaseActivity  {
    ParkingTimerFinishedBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ParkingTimerFinishedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The button handler goes through the static wrapper so the callback hooks run around it.
        binding.positiveButton.setOnClickListener(view -> tracedOkClick(this, view));
    }

    @Override
    public String getScreenName() {
        return "map - parking timer complete";
    }

    // Runs the click handler between the click tracer's enter and exit calls.
    private static void tracedOkClick(HomeParkingTimerFinishedActivity activity, View view) {
        com.dynatrace.android.callback.Callback.onClick_ENTER(view);
        try {
            activity.onOkClick(view);
        } finally {
            com.dynatrace.android.callback.Callback.onClick_EXIT();
        }
    }

    private void onOkClick(View view){
        trackAndFinish();
    }

    /**
     * Public, so other code can record the ok event and close the screen the same way; the event
     * is sent before finish.
     */
    public void trackAndFinish(){
        trackEvent("map","parking time complete","ok","map parking time complete : ok","ok");
        finish();
    }
}
