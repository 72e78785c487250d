/*
 * Shows the signed-in member's card full screen on a transparent background, built from
 * MembershipHelper's membership details, and reports analytics when the card is shown and when it
 * is closed.
 */
package com.dormevio.android.dormevio.ui.benefits.activities;

import android.os.Bundle;

import app.membership.MembershipHelper;

import com.dormevio.android.dormevio.ui.common.views.AACardView;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;

import app.ui2.BaseActivity;

public class BenefitsCardActivity extends BaseActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs for every destruction of the activity, so the close event is sent whenever it is
        // torn down, not only when the user closes it.
        trackEvent("member benefits", "QR code", "close code pop up", "member benefits : close code pop up", "close code pop up");
    }

    @Override
    protected boolean shouldTrackOnResume() {
        trackScreen("member benefits Card - card shown");
        return false;
    }

    @Override
    public String getScreenName() {
        return "member benefits Card";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SignInDetails signInDetails = MembershipHelper.getMembershipDetails();

        AACardView cardView = new AACardView(this);
        setContentView(cardView);
        cardView.setBackgroundResource(android.R.color.transparent);
        cardView.setCardDetails(signInDetails);
    }
}
