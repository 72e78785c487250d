/*
 * Device model record mapped by Gson, with installation guidance: a difficulty number, free-text
 * notes, an image reference and an ordered list of InstallationStep entries. No field has a
 * default, and no getter substitutes one, so any value missing from the reply reads as null.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class Device {
    @SerializedName("installationDifficulty")
    private Integer installationDifficulty;
    @SerializedName("installationNotes")
    private String installationNotes;
    @SerializedName("installationSteps")
    private List<InstallationStep> installationSteps;
    @SerializedName("installedImage")
    private String installedImage;
    @SerializedName("model")
    private String model;

    public final Integer getInstallationDifficulty() {
        return this.installationDifficulty;
    }

    public final String getInstallationNotes() {
        return this.installationNotes;
    }

    /**
     * Unlike the lists in Customer, this has no empty-list fallback and returns null when the
     * reply has no installationSteps.
     */
    public final List<InstallationStep> getInstallationSteps() {
        return this.installationSteps;
    }

    public final String getInstalledImage() {
        return this.installedImage;
    }

    public final String getModel() {
        return this.model;
    }

    public final void setInstallationDifficulty(Integer installationDifficulty) {
        this.installationDifficulty = installationDifficulty;
    }

    public final void setInstallationNotes(String installationNotes) {
        this.installationNotes = installationNotes;
    }

    public final void setInstallationSteps(List<InstallationStep> installationSteps) {
        this.installationSteps = installationSteps;
    }

    public final void setInstalledImage(String installedImage) {
        this.installedImage = installedImage;
    }

    public final void setModel(String model) {
        this.model = model;
    }
}
