/*
 * Decides, from membership details and the user session, whether a hub feature is available for a
 * contract type.
 */
package com.dormevio.android.dormevio.ui.hub.helper;

import com.dormevio.android.dormevio.ui.account.UserSession;

import app.membership.MembershipHelper;

public final class HubVisibility {

    public static final HubVisibility INSTANCE = new HubVisibility();

    private HubVisibility() {
        // Disallow external code to instantiate
    }

    /**
     * True only when the membership details report isMphMotor, contractType is 1, and the session
     * reports neither multiple active policies nor multiple memberships; type 2, or a second
     * policy, gives false.
     */
    public static boolean isAvailable(int contractType) {
        boolean isMPH = MembershipHelper.getMembershipDetails().isMphMotor();
        boolean forceMph = contractType == 1;
        boolean showAllFeatures = UserSession.getInstance().hasMultipleActivePolicies() || UserSession.getInstance().hasMultipleMemberships();
        return isMPH && forceMph && !showAllFeatures;
    }
}
