/*
 * Callback receiving a chosen benefit entry and the category it was shown under.
 */
package com.dormevio.android.dormevio.ui.benefits;

import app.rewards.EndpointConfig;

public interface BenefitsSelectionListener {
    void onBenefitSelected(EndpointConfig benefit, BenefitsCategory category);
}
