/*
 * One entry of AuthenticateStepOneResponse's callbacks list: a type string plus input and output
 * lists of Pair, each read by Gson from the key of the same name.
 */
package com.dormevio.android.aalib.retrofit.entities.universal;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Callback {
    /**
     * Either list is null, not empty, when its key is missing from the JSON.
     */
    @Expose
    @SerializedName(value = "input")
    private List<Pair> input;

    @Expose
    @SerializedName(value = "output")
    private List<Pair> output;

    @Expose
    @SerializedName(value = "type")
    private String type;

    public final List<Pair> getInput() {
        return input;
    }

    public final List<Pair> getOutput() {
        return output;
    }

    public final String getType() {
        return type;
    }

    public final void setInput(List<Pair> input) {
        this.input = input;
    }

    public final void setOutput(List<Pair> output) {
        this.output = output;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
