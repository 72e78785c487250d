/*
 * Both fields carry Expose, so a Gson limited to exposed fields still reads and writes them. The
 * value is a plain Object that holds whatever JSON type arrives, and it is the only field with a
 * setter.
 */
package com.dormevio.android.aalib.retrofit.entities.universal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One named value of a sign-in callback, as the universal account sends it and expects it back.
 */
public final class Pair {
    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "value")
    private Object value;

    public final String getName() {
        return name;
    }

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }
}
