/*
 * Immutable vehicle identifier record whose constructor rejects a null or empty plate, a vehicleId
 * below -1 and a localVehicleId below 0, while dateLastModified may be null.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.vehicles;

import com.google.gson.annotations.SerializedName;

public final class VehicleIdInfo {

    /**
     * The car plate.
     */
    @SerializedName(value = "Plate")
    private final String plate;

    @SerializedName(value = "VehicleId")
    private final long vehicleId;

    @SerializedName(value = "LocalVehicleId")
    private final int localVehicleId;

    @SerializedName(value = "DateLastModified")
    private final Long dateLastModified;

    /**
     * Fields are stored first and checked afterwards, in the order plate, vehicleId,
     * localVehicleId, so only the first failing rule is reported. For example, a null plate with
     * vehicleId -5 throws the plate message. A plate of one space passes, since only length is
     * tested.
     */
    public VehicleIdInfo(
            String plate,
            long vehicleId,
            int localVehicleId,
            Long dateLastModified
    ) {
        this.plate = plate;
        this.vehicleId = vehicleId;
        this.localVehicleId = localVehicleId;
        this.dateLastModified = dateLastModified;

        // Checks for plate validity
        if (plate == null || plate.length() == 0) {
            throw new IllegalArgumentException("plate cannot be null or empty");
        }

        // Checks if vehicleId is valid - not less than -1
        if (vehicleId < -1) {
            throw new IllegalArgumentException("vehicleId cannot be less than -1");
        }

        // Checks if localVehicleId is valid - not less than 0
        if (localVehicleId < 0) {
            throw new IllegalArgumentException("localVehicleId cannot be less than 0");
        }
    }

    public final Long getDateLastModified() {
        return dateLastModified;
    }

    public final int getLocalVehicleId() {
        return localVehicleId;
    }

    public final String getPlate() {
        return plate;
    }

    public final long getVehicleId() {
        return vehicleId;
    }
}
