package com.dormevio.android.aalib.retrofit.entities.universal;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ValidateEmailResponse {
    @SerializedName(value = "failedPolicyRequirements")
    private final List<Policy> failedPolicyRequirements = CollectionsKt.emptyList();

    public final List<Policy> getFailedPolicyRequirements() {
        return failedPolicyRequirements;
    }

    /**
     * True only if some policy passes a case-sensitive match against "userName" and its first requirement
     * passes it against "AA_UNIQUE". Later requirements are ignored, and the isEmpty test guards
     * get(0). An empty failure list gives false.
     */
    public final boolean hasAccount() {
        return this.failedPolicyRequirements.stream().anyMatch(policy -> StringsKt.equals(policy.getProperty(), "userName", false) && !policy.getPolicyRequirements().isEmpty() && StringsKt.equals(policy.getPolicyRequirements().get(0).getPolicyRequirement(), "AA_UNIQUE", false));
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing ValidateEmailResponse.
     */
    public final class Policy {
        @SerializedName(value = "property")
        private String property;

        @SerializedName(value = "policyRequirements")
        private final List<PolicyItem> policyRequirements = CollectionsKt.emptyList();

        public final List<PolicyItem> getPolicyRequirements() {
            return policyRequirements;
        }

        public final String getProperty() {
            return property;
        }
    }

    public final class PolicyItem {
        @SerializedName(value = "policyRequirement")
        private String policyRequirement;

        public final String getPolicyRequirement() {
            return policyRequirement;
        }
    }
}
