/*
 * Holds an authId, a stage, a template and a list of Callback entries, each read by Gson from the
 * JSON key of the same name and exposed through plain getters and setters.
 */
package com.dormevio.android.aalib.retrofit.entities.universal;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AuthenticateStepOneResponse {
    @Expose
    @SerializedName(value = "authId")
    private String authId;

    /**
     * Null when the key is absent. The getter hands back the stored list itself, so changes made
     * through it reach this object.
     */
    @Expose
    @SerializedName(value = "callbacks")
    private List<Callback> callbacks;

    @Expose
    @SerializedName(value = "stage")
    private String stage;

    @Expose
    @SerializedName(value = "template")
    private String template;

    public final String getAuthId() {
        return authId;
    }

    public final List<Callback> getCallbacks() {
        return callbacks;
    }

    public final String getStage() {
        return stage;
    }

    public final String getTemplate() {
        return template;
    }

    public final void setAuthId(String authId) {
        this.authId = authId;
    }

    public final void setCallbacks(List<Callback> callbacks) {
        this.callbacks = callbacks;
    }

    public final void setStage(String stage) {
        this.stage = stage;
    }

    public final void setTemplate(String template) {
        this.template = template;
    }
}
