package com.dormevio.android.aalib.retrofit.entities.universal;

import java.util.List;

import w9.c_2;

import wp.p;

public final class ValidateEmailResponse {
    @c_2(value = "failedPolicyRequirements")
    private final List<Policy> failedPolicyRequirements = p.k();

    public final List<Policy> getFailedPolicyRequirements() {
        return failedPolicyRequirements;
    }

    /**
     * True only if some policy passes the rq.p.z test against "userName" and its first requirement
     * passes it against "AA_UNIQUE". Later requirements are ignored, and the isEmpty test guards
     * get(0). An empty failure list gives false.
     */
    public final boolean hasAccount() {
        return this.failedPolicyRequirements.stream().anyMatch(policy -> rq.p.z(policy.getProperty(), "userName", false, 2, null) && !policy.getPolicyRequirements().isEmpty() && rq.p.z(policy.getPolicyRequirements().get(0).getPolicyRequirement(), "AA_UNIQUE", false, 2, null));
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing ValidateEmailResponse.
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
