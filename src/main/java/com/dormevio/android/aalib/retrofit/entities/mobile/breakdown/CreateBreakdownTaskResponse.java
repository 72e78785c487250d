/*
 * Receives the server's reply to creating a breakdown task. Gson maps the status object and the
 * error fields from their JSON keys, and callers inspect them through the getters. Nothing is
 * checked on arrival, so absent keys leave the Strings and the status null and the error code at
 * 0.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown;

import com.google.gson.annotations.SerializedName;

public final class CreateBreakdownTaskResponse {
    @SerializedName("Status")
    private BreakdownStatusResponse status;
    @SerializedName("FullErrorList")
    private String fullErrorList;
    /**
     * Primitive int, so a reply without "ErrorCode" reads as 0 here and cannot be told apart from
     * an explicit 0 sent by the server.
     */
    @SerializedName("ErrorCode")
    private int errorCode;
    @SerializedName("ErrorMessage")
    private String errorMessage;
    @SerializedName("ErrorPhoneNumber")
    private String errorPhoneNumber;

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final String getErrorPhoneNumber() {
        return this.errorPhoneNumber;
    }

    public final String getFullErrorList() {
        return this.fullErrorList;
    }

    public final BreakdownStatusResponse getStatus() {
        return this.status;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setErrorPhoneNumber(String errorPhoneNumber) {
        this.errorPhoneNumber = errorPhoneNumber;
    }

    public final void setFullErrorList(String fullErrorList) {
        this.fullErrorList = fullErrorList;
    }

    public final void setStatus(BreakdownStatusResponse status) {
        this.status = status;
    }
}
