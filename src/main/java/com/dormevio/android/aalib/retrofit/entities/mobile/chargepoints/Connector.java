/*
 * Describes one charging connector as delivered in JSON; Gson fills every field from its key, and
 * the class only stores and returns the raw values. All eleven fields are Strings, including the
 * ratings, the status and the yes/no style entries. Any parsing of numbers or flags therefore
 * happens in the caller, which must also handle null for a key that was not sent.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Connector {
    @Expose
    @SerializedName("ConnectorId")
    private String connectorId;
    @Expose
    @SerializedName("ConnectorType")
    private String connectorType;
    @Expose
    @SerializedName("Information")
    private String information;
    /**
     * Kept as the text received, for example "7.0" stays the string "7.0"; converting it needs a
     * number parser that copes with null or blank values.
     */
    @Expose
    @SerializedName("RatedOutputkW")
    private String ratedOutputkW;
    @Expose
    @SerializedName("RatedOutputCurrent")
    private String ratedOutputCurrent;
    @Expose
    @SerializedName("RatedOutputVoltage")
    private String ratedOutputVoltage;
    @Expose
    @SerializedName("ChargeMode")
    private String chargeMode;
    @Expose
    @SerializedName("TetheredCable")
    private String tetheredCable;
    @Expose
    @SerializedName("ChargeMethod")
    private String chargeMethod;
    @Expose
    @SerializedName("ChargePointStatus")
    private String chargePointStatus;
    /**
     * Held as a String rather than a boolean, so how the server's text is read is left to the
     * caller.
     */
    @Expose
    @SerializedName("Validated")
    private String validated;

    public final String getChargeMethod() {
        return this.chargeMethod;
    }

    public final String getChargeMode() {
        return this.chargeMode;
    }

    public final String getChargePointStatus() {
        return this.chargePointStatus;
    }

    public final String getConnectorId() {
        return this.connectorId;
    }

    public final String getConnectorType() {
        return this.connectorType;
    }

    public final String getInformation() {
        return this.information;
    }

    public final String getRatedOutputCurrent() {
        return this.ratedOutputCurrent;
    }

    public final String getRatedOutputVoltage() {
        return this.ratedOutputVoltage;
    }

    public final String getRatedOutputkW() {
        return this.ratedOutputkW;
    }

    public final String getTetheredCable() {
        return this.tetheredCable;
    }

    public final String getValidated() {
        return this.validated;
    }

    public final void setChargeMethod(String chargeMethod) {
        this.chargeMethod = chargeMethod;
    }

    public final void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }

    public final void setChargePointStatus(String chargePointStatus) {
        this.chargePointStatus = chargePointStatus;
    }

    public final void setConnectorId(String connectorId) {
        this.connectorId = connectorId;
    }

    public final void setConnectorType(String connectorType) {
        this.connectorType = connectorType;
    }

    public final void setInformation(String information) {
        this.information = information;
    }

    public final void setRatedOutputCurrent(String ratedOutputCurrent) {
        this.ratedOutputCurrent = ratedOutputCurrent;
    }

    public final void setRatedOutputVoltage(String ratedOutputVoltage) {
        this.ratedOutputVoltage = ratedOutputVoltage;
    }

    public final void setRatedOutputkW(String ratedOutputkW) {
        this.ratedOutputkW = ratedOutputkW;
    }

    public final void setTetheredCable(String tetheredCable) {
        this.tetheredCable = tetheredCable;
    }

    public final void setValidated(String validated) {
        this.validated = validated;
    }
}
