/*
 * Holds the signed-in user's session as one lazily created instance. getInstance restores it from
 * JSON cached in preferences, and save writes it back. The login methods fill in the tokens,
 * cookies, name and policies. updateAccessLevel then turns the memberships, policies and sign-in
 * details into a numeric access level. The remaining methods derive answers from that stored
 * state, such as filtered policy or membership lists, summaries, and whether the session has
 * expired.
 */
package com.dormevio.android.dormevio.ui.account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.CustomerDetails;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Policy;
import com.dormevio.android.aalib.retrofit.entities.mobile.ValidateMemberships;
import com.dormevio.android.dormevio.AppPreferences;
import com.dormevio.android.dormevio.ui.signin.model.RegistrationRequest;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;
import com.dormevio.android.dormevio.utils.TextHelper;

import app.help.content.LoginService;
import app.membership.MembershipHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class UserSession {

    /**
     * Shared by every caller. Changes persist across restarts only after save is called.
     */
    private static UserSession instance;

    public static void save() {
        String json = new Gson().toJson(instance);
        AppPreferences.setUaCache(json);
    }

    /**
     * The cache is parsed leniently. An empty or missing cache yields a fresh session with access
     * level 0 and no policies.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            String cached = AppPreferences.getUaCache();
            if (TextHelper.isNullOrEmpty(cached)) {
                instance = new UserSession();
            } else {
                instance = new GsonBuilder().setLenient().create().fromJson(cached, UserSession.class);
            }
        }

        return instance;
    }

    UserSession() {
    }

    /**
     * Any change of access level also counts as use, which restarts the expiry window checked by
     * isSessionExpired.
     */
    public void setAccessLevel(int access) {
        accessLevel = access;
        lastUseTime = System.currentTimeMillis();
    }

    @SerializedName(value = "partialDetails")
    private RegistrationRequest partialDetails;

    /**
     * Gson writes the full key names but also accepts the single-letter alternates when reading,
     * so cached JSON that uses either form restores.
     */
    @SerializedName(alternate = "d", value = "token")
    String token;
    @SerializedName(alternate = "a", value= "serverCookies")
    List<String> serverCookies;
    @SerializedName(alternate = "h", value= "accessLevel")
    int accessLevel;

    @SerializedName(alternate = "b", value = "clientCookie")
    String clientCookie;

    @SerializedName(alternate = "f", value= "lastUseTime")
    long lastUseTime;

    @SerializedName(alternate = "g", value= "rememberMe")
    boolean rememberMe;

    @SerializedName(alternate = "e", value = "name")
    String name;

    @SerializedName(alternate = "c", value = "id")
    String memberId = "";

    @SerializedName(value = "accountList")
    public List<Policy> accountList;

    /**
     * Stored under the JSON key "policyNumbers", although it holds membership records.
     */
    @SerializedName(alternate = "i", value= "policyNumbers")
    private List<ValidateMemberships> membershipList = new ArrayList<>();

    public int getAccessLevel() {
        return accessLevel;
    }

    public void setRememberMe(boolean rm) {
        rememberMe = rm;
    }

    // Extends a session that is not remembered and has not yet expired
    public void touch() {
        // Remembered sessions are not refreshed here. Their one-year window runs from login or
        // from the last access level change.
        if (!rememberMe && !isSessionExpired()) {
            lastUseTime = System.currentTimeMillis();
        }
    }

    public String getClientCookie() {
        return clientCookie;
    }

    /**
     * Zero accounts gives a new empty list and one account gives the stored list itself. Two or
     * more accounts are sorted by CustomerDetails according to sortMode.
     */
    public List<Policy> getSortAccount(String sortMode) {
        int numAccounts = getAccountList().size();

        switch (numAccounts) {
            case 0:
                return new ArrayList<>();
            case 1:
                return getAccountList();
            default:
                CustomerDetails sortHelper = new CustomerDetails();
                sortHelper.setPolicyList(getAccountList());

                return sortHelper.sortedAllAccounts(sortMode);
        }
    }

    public String getPolicyNumbers() {
        if (getAccountList().isEmpty())
            return "";

        List<String> pn = new ArrayList<>();

        for (Policy policy : getAccountList()) {
            pn.add(policy.getPolicyNumber());
        }

        // For example, policies numbered A1 and B2 give "A1,B2".
        return TextUtils.join(",", pn);
    }

    public String describeAccessLevel() {
        // Levels not listed, such as 1, 2, 3, 9, 11 to 15 and 30 to 33, all describe as signed in.
        switch (accessLevel) {
            case 0:
                return "signed out";
            case 4:
                return "not validated";
            case 5:
                return "not associated";
            case 7:
                return "legacy migration";
            case 8:
                return "policy unknown";
            case 10:
                return "not roadside policy";
            case 16:
                return "phoenix";
            default:
                return "signed in";
        }
    }

    public String getMemberId() {
        return instance.memberId;
    }

    public String getToken() {
        return token;
    }

    /**
     * The checks run in order and the first match wins. For example, level 1 with no memberships
     * becomes 5. Any other level with no accounts or an empty membership role becomes 8, before
     * the scheme is looked at.
     */
    public void updateAccessLevel(SignInDetails signInDetails) {
        if (getMembershipList().isEmpty() && accessLevel == 1) {
            setAccessLevel(5);
        } else if (accessLevel != 1 && (getAccountList().isEmpty() || TextHelper.isNullOrEmpty(signInDetails.getMembershipRole())) ) {
            setAccessLevel(8);
        } else if (getValidMemberships().isEmpty() && (getRoadPolicies().isEmpty() || signInDetails.isStrataPersonalMotorOrHome() ) && ! signInDetails.getSchemeCode().equals("PHOENIX") ) {
            setAccessLevel(10);
        } else if (signInDetails.isLapsed()) {
            setAccessLevel(9);
        } else {
            // A scheme code from this list fixes the level directly, whatever the member's role.
            switch (signInDetails.getSchemeCode()) {
                case "NWBLACK":
                    setAccessLevel(30);
                    break;
                case "NWPLAT":
                    setAccessLevel(31);
                    break;
                case "RBSBLACK":
                    setAccessLevel(32);
                    break;
                case "RBSPLAT":
                    setAccessLevel(33);
                    break;

                case "PHOENIX":
                    setAccessLevel(16);
                    break;

                case "BOS":
                    setAccessLevel(12);
                    break;

                case "LLOYDS":
                    setAccessLevel(11);
                    break;

                case "HALI":
                    setAccessLevel(13);
                    break;

                case "NATIONWIDE":
                    setAccessLevel(15);
                    break;

                default:
                    // Other schemes are graded by the member's role
                    switch (signInDetails.getMembershipRole()) {
                        // MPH or JPH gives 2 and VB gives 6. Every other role, including ND and
                        // NC, gives 3.
                        case "MPH":
                        case "JPH":
                            setAccessLevel(2);
                            break;
                        case "VB":
                            setAccessLevel(6);
                            break;
                        case "ND":
                        case "NC":
                        default:
                            setAccessLevel(3);
                            break;
                    }
            }
        }
    }

    /**
     * Builds "display name + features". Each policy's description is followed by its cover
     * features. The whole list is lowercased in the UK locale.
     */
    public String getPolicySummary() {
        if (getAccountList().isEmpty())
            return "none";

        List<String> policySummary = new ArrayList<>();

        for (Policy policy : getAccountList()) {
            policySummary.add(MembershipHelper.describePolicy(policy));

            if (policy.getPolicyCover() != null)
                policySummary.addAll(MembershipHelper.listCoverFeatures(policy.getPolicyCover()));
        }

        // Remove duplicates
        Set<String> features = new LinkedHashSet<>(policySummary);

        return MembershipHelper.getMembershipDetails().getSchemeDisplayName() + " + " + TextUtils.join(",", features).toLowerCase(Locale.UK);
    }

    public RegistrationRequest getPartialDetails() {
        return partialDetails;
    }

    public void setPartialDetails(RegistrationRequest partialDetails) {
        this.partialDetails = partialDetails;
        setAccessLevel(7);
    }

    /**
     * Keeps only memberships whose number passes the Luhn check. getUnvalidatedMemberships returns
     * the rest, so the two lists together make up membershipList.
     */
    public List<ValidateMemberships> getValidMemberships() {
        List<ValidateMemberships> validMemberships= new ArrayList<>();

        if (membershipList != null) {
            for (ValidateMemberships memberships : membershipList) {
                if (MembershipHelper.isValidLuhnCardNumber(memberships.getMembershipNo())) {
                    validMemberships.add(memberships);
                }
            }
        }

        return validMemberships;
    }

    public boolean hasMultipleMemberships() {
        return getValidMemberships().size() > 1;
    }

    public List<ValidateMemberships> getUnvalidatedMemberships() {
        List<ValidateMemberships> invalidMemberships= new ArrayList<>();

        if (membershipList != null) {
            for (ValidateMemberships memberships : membershipList) {
                if (! MembershipHelper.isValidLuhnCardNumber(memberships.getMembershipNo())) {
                    invalidMemberships.add(memberships);
                }
            }
        }

        return invalidMemberships;
    }

    /**
     * When the field is null a new empty list is returned, so items added to it are not stored in
     * the session.
     */
    public List<ValidateMemberships> getMembershipList() {
        if (membershipList != null) {
            return membershipList;
        } else {
            return new ArrayList<>();
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Only policies whose line of business is exactly "ROAD" are included.
     */
    public List<Policy> getRoadPolicies() {
        List<Policy> roadPolicies = new ArrayList<>();

        if (!getAccountList().isEmpty()) {
            for (Policy policy : getAccountList()) {
                if (!TextHelper.isNullOrEmpty(policy.getLob())
                        && policy.getLob().equals("ROAD")) {
                    roadPolicies.add(policy);
                }
            }
        }

        return roadPolicies;
    }

    public List<String> getServerCookies() {
        return serverCookies;
    }

    public List<Policy> getAccountList() {
        if (accountList != null)
            return accountList;
        else
            return new ArrayList<>();
    }

    public void setAccountList(List<Policy> accountList) {
        this.accountList = accountList;
    }

    public boolean hasMultipleRoadPolicies() {
        return getRoadPolicies().size() > 1;
    }

    /**
     * Level 1 never triggers revalidation, and neither do the not-signed-in levels 0, 4 and 7.
     */
    public boolean shouldRevalidate() {
        return (getAccessLevel() != 1 && isSignedInLevel()) && isSessionExpired();
    }

    boolean isSessionExpired() {
        // The cut-off is one year back for remembered sessions and two hours back otherwise. For
        // example, a session that is not remembered and was last used three hours ago counts as
        // expired.
        Calendar cutOff = Calendar.getInstance();
        if (rememberMe) {
            cutOff.add(Calendar.YEAR, -1);
        } else {
            cutOff.add(Calendar.HOUR, -2);
        }

        return lastUseTime < cutOff.getTime().getTime();
    }

    /**
     * An account is restricted while its membership is flagged for abuse of the service.
     */
    public boolean isRestrictedAccount() {
        return MembershipHelper.getMembershipDetails().isServiceAbuseFlagged();
    }

    public boolean isSignedInLevel() {
        // Every other level counts as signed in, including 5, 8 and 10.
        return accessLevel != 0
                && accessLevel != 7
                && accessLevel != 4;
    }

    /**
     * Counts policies with any non-empty line of business, a cover and no expiry. It needs at
     * least two of these to return true.
     */
    public boolean hasMultipleActivePolicies() {
        List<Policy> activeRoadPolicies = new ArrayList<>();

        if (!getAccountList().isEmpty()) {
            for (Policy policy : getAccountList()) {
                if (!TextHelper.isNullOrEmpty(policy.getLob())
                    && policy.getPolicyCover() != null
                        && !policy.isExpired()) {
                    activeRoadPolicies.add(policy);
                }
            }
        }
        return activeRoadPolicies.size() > 1;
    }

    @SuppressWarnings("unused")
    public boolean hasBeamCover() {
        if (!getAccountList().isEmpty()) {
            for (Policy policy : getAccountList()) {
                if (policy.getPolicyCover() != null
                        && !TextHelper.isNullOrEmpty(policy.getPolicyCover().getCustomerGroup())
                        && policy.getPolicyCover().getCustomerGroup().equals("BEAM")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Overwrites the credentials, identity and timestamp and empties the account list. The access
     * level and partial details are left as they were, and nothing is persisted until save is
     * called.
     */
    public void applyLoginResult(LoginService.AuthSession result, boolean rememberMe) {
        serverCookies = result.getCookies();
        clientCookie = result.getClientCookie();
        memberId = result.getUserId();
        token = result.getIdToken();
        lastUseTime = System.currentTimeMillis();
        this.rememberMe = rememberMe;
        name = result.getUserName();
        accountList = new ArrayList<>();
    }

    public void applyLoginResultWithPolicies(LoginService.AuthSession result, boolean rememberMe, List<Policy> policies) {
        applyLoginResult(result, rememberMe);
        // Replaces the empty list set by applyLoginResult. A null list here is still read as empty
        // by getAccountList.
        accountList = policies;
    }
}
