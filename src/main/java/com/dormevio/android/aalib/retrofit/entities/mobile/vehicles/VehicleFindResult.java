/*
 * Groups an ExperianInfo and a VehicleInfo with a "__type" string, each filled by Gson from the
 * matching JSON key. Setters let each part be replaced after parsing, and any part whose key is
 * absent stays null.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.vehicles;

import com.google.gson.annotations.SerializedName;

public final class VehicleFindResult {
    @SerializedName(value = "ExperianInfo")
    private ExperianInfo experianInfo;
    @SerializedName(value = "__type")
    private String type;
    @SerializedName(value = "VehicleInfo")
    private VehicleInfo vehicleInfo;

    public final ExperianInfo getExperianInfo() {
        return experianInfo;
    }

    public final String getType() {
        return type;
    }

    public final VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public final void setExperianInfo(ExperianInfo experianInfo) {
        this.experianInfo = experianInfo;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }
}
