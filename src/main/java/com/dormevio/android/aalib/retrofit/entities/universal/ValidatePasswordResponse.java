package com.dormevio.android.aalib.retrofit.entities.universal;

import java.util.List;

import w9.c_2;

import wp.p;

public final class ValidatePasswordResponse {
    @c_2(value = "failedPolicyRequirements")
    private final List<Policy> failedPolicyRequirements = p.k();

    public final List<Policy> getFailedPolicyRequirements() {
        return failedPolicyRequirements;
    }

    /**
     * True if any policy passes the rq.p.z test against "password" and has at least one
     * requirement. Which requirements failed is never examined. An empty failure list gives false.
     */
    public final boolean isInvalid() {
        return this.failedPolicyRequirements.stream().anyMatch(policy -> rq.p.z(policy.getProperty(), "password", false, 2, null) && !policy.getPolicyRequirements().isEmpty());
    }

    /**
     * Non-static inner class, so an instance needs an enclosing ValidatePasswordResponse.
     */
    public final class Policy {
        @c_2(value = "property")
        private String property;

        @c_2(value = "policyRequirements")
        private final List<PolicyItem> policyRequirements = p.k();

        public final List<PolicyItem> getPolicyRequirements() {
            return policyRequirements;
        }

        public final String getProperty() {
            return property;
        }
    }

    public final class PolicyItem {
        @c_2(value = "policyRequirement")
        private String policyRequirement;

        public final String getPolicyRequirement() {
            return policyRequirement;
        }
    }
}
