/*
 * Breakdown settings read from JSON by Gson, where @SerializedName fixes the JSON key of each
 * field and @Keep keeps the class through shrinking. It exposes no setters, so code builds a
 * config through newInstance or deserialization and then only reads it.
 */
package com.dormevio.android.dormevio.ui.breakdown.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BreakdownConfig {

    @SerializedName("useAdvancedSystem")
    private boolean useAdvancedSystem;
    @SerializedName("preBreakdownMsg")
    private String preBreakdownMsg;
    @SerializedName("faultVersion")
    private int faultVersion;
    @SerializedName("closeVersion")
    private int closeVersion;

    /**
     * Private so that code outside the class has to go through newInstance.
     */
    private BreakdownConfig(boolean useAdvancedSystem, String preBreakdownMsg, int faultVersion, int closeVersion) {
        this.useAdvancedSystem = useAdvancedSystem;
        this.preBreakdownMsg = preBreakdownMsg;
        this.faultVersion = faultVersion;
        this.closeVersion = closeVersion;
    }

    public static BreakdownConfig newInstance(boolean useAdvancedSystem, String preBreakdownMsg, int faultVersion, int closeVersion) {
        return new BreakdownConfig(useAdvancedSystem, preBreakdownMsg, faultVersion, closeVersion);
    }

    public int getCloseVersion() {
        return closeVersion;
    }

    public int getFaultVersion() {
        return faultVersion;
    }

    public String getPreBreakdownMsg() {
        return preBreakdownMsg;
    }

    public boolean isUseAdvancedSystem() {
        return useAdvancedSystem;
    }
}
