/*
 * Shows the driving licence screen, with a toolbar that has an up arrow and a start button. A
 * start tap is wrapped in ClickTracer enter and exit calls and then reaches shareDrivingLicence.
 * That method records the event through trackError and opens the share URL from string resources
 * through BrowserUtils. The up arrow finishes the activity, and other menu items go to the base
 * class.
 */
package com.dormevio.android.dormevio.ui.hub.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.BrowserUtils;

import app.databinding.HubDrivingLicenceBinding;

import app.ui2.BaseActivity;

import tracing.ClickTracer;

/**
 * Screen to allow user to share their driving licence
 */
public class HubDrivingLicenceActivity extends BaseActivity {
    HubDrivingLicenceBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = HubDrivingLicenceBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        setSupportActionBar(this.binding.toolBar);

        // Non-null here because the binding's toolbar was just installed as the action bar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.your_driving_licence);
        actionBar.setDisplayHomeAsUpEnabled(true);

        this.binding.startButton.setOnClickListener((View v) -> {
            // Trace the click for monitoring
            ClickTracer.enterClick(v);
            // The finally block runs exitClick even if the handler throws, so every enterClick
            // stays paired.
            try {
                onShareClicked(v);
            } finally {
                ClickTracer.exitClick();
            }
        });
    }

    private void onShareClicked(View v) {
        shareDrivingLicence();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Trace the menu selection for monitoring
        ClickTracer.enterMenuItem(item);
        // The same pairing holds for menu items: exitMenuItem runs on both return paths and on a
        // throw.
        try {
            if (item.getItemId() == android.R.id.home) {
                finish();
                return true;
            }

            return super.onOptionsItemSelected(item);
        } finally {
            ClickTracer.exitMenuItem();
        }
    }

    @Override
    public String getScreenName() {
        return "account - driving licence";
    }


    public void shareDrivingLicence()
    {
        // Track start button click
        this.trackError("driving licence",
                "start now",
                "your account",
                "driving licence",
                "start now");

        String url = getString(R.string.driving_licence_share_url);
        BrowserUtils.openUrl(this, url);
    }
}
