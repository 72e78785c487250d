/*
 * Shows the breakdown safety-advice web page by placing its URL under the "url" key of the bundle
 * given to the web-view base activity, then sets the action bar title.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities;

import android.os.Bundle;

import com.dormevio.android.dormevio.R;

import app.ui2.WebViewActivity;

/**
 * Activity to display breakdown safety advice web page.
 */
public class BreakdownSafetyAdviceActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // A fresh launch passes null, so a new bundle is created to carry the URL.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }

        // Written before super.onCreate so the bundle the base class receives already holds the
        // URL.
        savedInstanceState.putString("url", getResources().getString(R.string.safety_advice_web_page));

        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(getString(R.string.safety_advice));
    }

    @Override
    public String getScreenName() {
        return "breakdown - safety advice";
    }
}
