package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import java.util.List;

import w9.c_2;

/**
 * Every field may be null. Unlike the list getters in Customer, getInstallationSteps has no
 * fallback and returns null when unset.
 */
public final class Device {
    @c_2("installationDifficulty")
    private Integer installationDifficulty;
    @c_2("installationNotes")
    private String installationNotes;
    @c_2("installationSteps")
    private List<InstallationStep> installationSteps;
    @c_2("installedImage")
    private String installedImage;
    @c_2("model")
    private String model;

    /**
     * This is a boxed Integer. Unboxing it to int while it is null throws NullPointerException.
     */
    public final Integer getInstallationDifficulty() {
        return this.installationDifficulty;
    }

    public final String getInstallationNotes() {
        return this.installationNotes;
    }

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
