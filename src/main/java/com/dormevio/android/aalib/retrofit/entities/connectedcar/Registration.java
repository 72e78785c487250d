/*
 * Registration attempt record mapped by Gson: a count of failed attempts and a blocked-until value
 * kept as a raw string.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import com.google.gson.annotations.SerializedName;

public final class Registration {
    /**
     * The Java name blockUntil differs from the JSON key blockedUntil; getter and setter follow
     * the Java name.
     */
    @SerializedName("blockedUntil")
    private String blockUntil;
    @SerializedName("failedAttempts")
    private Integer failedAttempts;

    /**
     * Takes failedAttempts first and blockUntil second, the reverse of the field order.
     */
    public Registration(Integer failedAttempts, String blockUntil) {
        this.failedAttempts = failedAttempts;
        this.blockUntil = blockUntil;
    }

    public final String getBlockUntil() {
        return this.blockUntil;
    }

    public final Integer getFailedAttempts() {
        return this.failedAttempts;
    }

    public final void setBlockUntil(String blockUntil) {
        this.blockUntil = blockUntil;
    }

    public final void setFailedAttempts(Integer failedAttempts) {
        this.failedAttempts = failedAttempts;
    }
}
