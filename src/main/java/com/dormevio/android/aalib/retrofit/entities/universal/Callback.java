package com.dormevio.android.aalib.retrofit.entities.universal;

import java.util.List;

import w9.a_2;
import w9.c_2;

/**
 * Both lists start null. The setters keep the caller's list reference rather than a copy, so later
 * edits to that list are visible here.
 */
public final class Callback {
    @a_2
    @c_2(value = "input")
    private List<Pair> input;

    @a_2
    @c_2(value = "output")
    private List<Pair> output;

    @a_2
    @c_2(value = "type")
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
