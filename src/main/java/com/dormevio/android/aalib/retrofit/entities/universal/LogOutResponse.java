/*
 * Holds an int code and the strings message, reason and result, each read by Gson from the key of
 * the same name.
 */
package com.dormevio.android.aalib.retrofit.entities.universal;

import com.google.gson.annotations.SerializedName;

public final class LogOutResponse {
    @SerializedName(value = "code")
    private int code;

    @SerializedName(value = "message")
    private String message;

    @SerializedName(value = "reason")
    private String reason;

    @SerializedName(value = "result")
    private String result;

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public final String getReason() {
        return reason;
    }

    public final String getResult() {
        return result;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

    public final void setResult(String result) {
        this.result = result;
    }
}
