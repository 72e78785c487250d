/*
 * Holds one password rule read by Gson: a rule type, a minimum number, and hint and message texts.
 */
package com.dormevio.android.aalib.retrofit.entities;

import com.google.gson.annotations.SerializedName;

public class PasswordValidatorType {

    @SerializedName("type")
    public String type = null;

    @SerializedName("min")
    public int min = 0;

    @SerializedName("hint")
    public String hint = null;

    @SerializedName("message")
    public String message = null;
}
