/*
 * Reduces a parsed list of failed policies, each a property plus the requirements it broke, to the
 * single answer of isInvalid.
 */
package com.dormevio.android.aalib.retrofit.entities.universal;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ValidatePasswordResponse {
    @SerializedName(value = "failedPolicyRequirements")
    private final List<Policy> failedPolicyRequirements = CollectionsKt.emptyList();

    public final List<Policy> getFailedPolicyRequirements() {
        return failedPolicyRequirements;
    }

    /**
     * True if any policy passes a case-sensitive match against "password" and has at least one
     * requirement. Which requirements failed is never examined. An empty failure list gives false.
     */
    public final boolean isInvalid() {
        // StringsKt.equals with false as its last argument compares case-sensitively and treats a
        // null property as no match, so a Policy whose property is null is skipped rather than
        // throwing.
        return this.failedPolicyRequirements.stream().anyMatch(policy -> StringsKt.equals(policy.getProperty(), "password", false) && !policy.getPolicyRequirements().isEmpty());
    }

    /**
     * One failed property and its requirements. isInvalid reads only the property name and whether
     * this list is empty, never PolicyItem's text.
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
