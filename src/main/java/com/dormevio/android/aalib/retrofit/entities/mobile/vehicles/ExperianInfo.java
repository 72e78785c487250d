/*
 * Read-only holder for a vehicle record parsed from JSON. Gson matches each capitalised key, such
 * as "MakeModel" or "VIN", to the field named in its @SerializedName and fills it by reflection,
 * since the class has no setters or constructor arguments. Callers only read the values back
 * through the getters.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.vehicles;

import com.google.gson.annotations.SerializedName;

public final class ExperianInfo {
    @SerializedName(value = "Color")
    private String color;
    /**
     * Kept as the raw string from the response; no date parsing happens here.
     */
    @SerializedName(value = "DateFirstRegistered")
    private String dateFirstRegistered;
    @SerializedName(value = "EngineNumber")
    private String engineNumber;
    @SerializedName(value = "EngineSize")
    private String engineSize;
    @SerializedName(value = "Fuel")
    private String fuel;
    @SerializedName(value = "Make")
    private String make;
    @SerializedName(value = "MakeModel")
    private String makeModel;
    @SerializedName(value = "Model")
    private String model;
    @SerializedName(value = "Transmission")
    private String transmission;
    /**
     * Filled from the JSON key "__type", not "type"; kept as a plain string and never checked.
     */
    @SerializedName(value = "__type")
    private String type;
    @SerializedName(value = "VehicleReg")
    private String vehicleReg;
    @SerializedName(value = "VIN")
    private String vin;
    /**
     * A primitive, so when the key is absent the year reads as 0, not null, while the string
     * fields stay null.
     */
    @SerializedName(value = "YearOfManufacture")
    private int yearOfManufacture;

    public final String getColor() {
        return color;
    }

    public final String getDateFirstRegistered() {
        return dateFirstRegistered;
    }

    public final String getEngineNumber() {
        return engineNumber;
    }

    public final String getEngineSize() {
        return engineSize;
    }

    public final String getFuel() {
        return fuel;
    }

    public final String getMake() {
        return make;
    }

    public final String getMakeModel() {
        return makeModel;
    }

    public final String getModel() {
        return model;
    }

    public final String getTransmission() {
        return transmission;
    }

    public final String getType() {
        return type;
    }

    public final String getVehicleReg() {
        return vehicleReg;
    }

    public final String getVin() {
        return vin;
    }

    public final int getYearOfManufacture() {
        return yearOfManufacture;
    }
}
