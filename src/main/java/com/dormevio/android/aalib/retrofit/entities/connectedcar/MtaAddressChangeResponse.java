/*
 * Address-change reply mapped by Gson: status and message strings, a numeric code, and a data
 * object that carries the candidate addresses. code is a boxed Integer, so it is null when the
 * reply leaves it out.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import com.google.gson.annotations.SerializedName;

public final class MtaAddressChangeResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("code")
    private Integer code;
    /**
     * Starts as an empty MtaAddressData, so getData stays non-null when the reply has no data key.
     * It becomes null only through setData(null) or an explicit JSON null.
     */
    @SerializedName("data")
    private MtaAddressData data = new MtaAddressData();

    public final Integer getCode() {
        return this.code;
    }

    public final MtaAddressData getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setCode(Integer code) {
        this.code = code;
    }

    public final void setData(MtaAddressData data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
