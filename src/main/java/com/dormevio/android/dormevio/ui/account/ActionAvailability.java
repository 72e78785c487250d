/*
 * Decides whether a menu item, given by an integer id, may be used, from the session's access
 * level and the membership details read from MembershipHelper. isActionAllowed first applies a
 * short whitelist when the membership has not started, or when it is lapsed at access level 1.
 * Otherwise it switches on the item id and then, for most ids, on the access level.
 * RegistrationViewModel.finishSignIn calls it with item 5 to decide whether to schedule
 * GroupBenefitService.
 */
package com.dormevio.android.dormevio.ui.account;

import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;
import com.dormevio.android.dormevio.utils.TextHelper;

import app.membership.MembershipHelper;

public class ActionAvailability {

    /**
     * The membership details are fetched again on every call, so the answer follows whatever
     * MembershipHelper holds at that moment. For example, item 10 returns true at access level 2
     * and false at level 3.
     */
    public boolean isActionAllowed(UserSession userSession, int selectedMenuItemId) {
        SignInDetails signinDetails = MembershipHelper.getMembershipDetails();
        // lapsed or not yet started memberships only get a few menu items
        if ((userSession.getAccessLevel() == 1 && signinDetails.isLapsed())
                || !signinDetails.isStarted()) {
            // Only ids 0, 3, 4 and 12 pass here. Item 1 at level 1 with a lapsed membership
            // returns false, although the switch below would allow it.
            boolean isAllowed = selectedMenuItemId == 0 ||
                    selectedMenuItemId == 12 ||
                    selectedMenuItemId == 3 ||
                    selectedMenuItemId == 4;
            return isAllowed;
        }

        switch (selectedMenuItemId) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Ids 0 to 3 share one allow list. Level 10 is allowed only while the membership
                // is not lapsed.
                switch (userSession.getAccessLevel()) {
                    case 1:
                    case 2:
                    case 3:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                        return true;
                    case 10:
                        return !signinDetails.isLapsed();
                    default:
                        return false;
                }
            // Ids 4 and 12 are allowed at every access level, and the restricted whitelist above
            // also allows them.
            case 4:
            case 12:
                return true;
            case 5:
            case 15:
                switch (userSession.getAccessLevel()) {
                    case 1:
                    case 2:
                    case 3:
                        return true;
                    default:
                        return false;
                }
            // Item 6 uses a deny list, so any access level not listed, including values not named
            // anywhere in this method, is allowed.
            case 6:
                switch (userSession.getAccessLevel()) {
                    case 0:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 16:
                        return false;
                    default:
                        return true;
                }
            // This inner switch has no default. Levels other than the five refused here fall
            // through to the customer-group check below.
            case 7:
                switch (userSession.getAccessLevel()) {
                    case 0:
                    case 5:
                    case 8:
                    case 9:
                    case 16:
                        return false;
                }
                String groupCode = signinDetails.getCustomerGroup();
                // Only the group code PERS adds a condition: isPersonalMotor on the details, or
                // else MembershipHelper's check on the membership number. An empty, null or
                // different group is allowed.
                if (!TextHelper.isNullOrEmpty(groupCode) && groupCode.equals("PERS")) {
                    if (signinDetails.isPersonalMotor())
                        return true;

                    return MembershipHelper.isPersonalMotorMembership(signinDetails.getMembershipNo());
                }
                return true;
            case 9:
                switch (userSession.getAccessLevel()) {
                    case 1:
                    case 2:
                    case 3:
                    case 6:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                        return true;
                    default:
                        return false;
                }
            case 10:
                // Item 10 is open to access level 2 alone.
                return userSession.getAccessLevel() == 2;
            case 13:
                // Item 13 is refused only at levels 16 and 9.
                return !(userSession.getAccessLevel() == 16 || userSession.getAccessLevel() == 9);
            case 14:
                switch (userSession.getAccessLevel()) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                        return true;
                    default:
                        return false;
                }
            case 16:
                switch (userSession.getAccessLevel()) {
                    case 1:
                    case 2:
                    case 3:
                    case 16:
                        return true;
                    default:
                        return false;
                }
            case 17:
                switch (userSession.getAccessLevel()) {
                    case 0:
                    case 1:
                    case 16:
                        return false;
                    case 5:
                    case 10:
                        return true;
                    default:
                        // For item 17, levels 5 and 10 always pass and 0, 1 and 16 never do. Any
                        // other level passes only when the session holds at least one unvalidated
                        // membership.
                        return !userSession.getUnvalidatedMemberships().isEmpty();
                }
            case 18:
                // Item 18 ignores the access level and follows MembershipHelper.isFlagSet alone.
                return MembershipHelper.isFlagSet();
            case 19:
                switch (userSession.getAccessLevel()) {
                    case 5:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                        return false;
                    default:
                        return true;
                }
            case 20:
            case 24:
                switch (userSession.getAccessLevel()) {
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                        return false;
                    default:
                        // For ids 20 and 24, levels that are not excluded still need the session
                        // not to be a restricted account.
                        return !userSession.isRestrictedAccount();
                }
            case 21:
            case 22:
                switch (userSession.getAccessLevel()) {
                    case 6:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                        return false;
                    default:
                        return true;
                }
            case 23:
                switch (userSession.getAccessLevel()) {
                    case 6:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                        return false;
                    default:
                        return true;
                }
        }

        // Reached by any id without a case, such as 8 or 11, so unlisted ids are refused.
        return false;
    }

}
