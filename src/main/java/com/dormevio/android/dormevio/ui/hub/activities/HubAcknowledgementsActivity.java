/*
 * Shows the acknowledgements page in the base web view screen, passing its URL under the "url" key
 * of the bundle given to super.onCreate.
 */
package com.dormevio.android.dormevio.ui.hub.activities;

import android.os.Bundle;

import com.dormevio.android.dormevio.R;

import app.ui2.WebViewActivity;

public class HubAcknowledgementsActivity extends WebViewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String url = getResources().getString(R.string.acknowledgements_html);
        // A fresh bundle is made on first launch, where savedInstanceState is null; on recreation
        // the saved state carries the URL instead.
        Bundle extrasBundle;
        if (savedInstanceState == null) {
            extrasBundle = new Bundle();
        } else {
            extrasBundle = savedInstanceState;
        }
        extrasBundle.putString("url", url);
        super.onCreate(extrasBundle);

        getSupportActionBar().setTitle(getString(R.string.other_acknowledgements));
    }

    @Override
    public String getScreenName() {
        return "account - acknowledgements";
    }
}
