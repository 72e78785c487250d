package com.dormevio.android.aalib.retrofit.entities.mobile.vehicles;

import w9.c_2;

/**
 * Read-only from outside, with no setters. Every String field is null until filled.
 */
public final class ExperianInfo {
    @c_2(value = "Color")
    private String color;
    @c_2(value = "DateFirstRegistered")
    private String dateFirstRegistered;
    @c_2(value = "EngineNumber")
    private String engineNumber;
    @c_2(value = "EngineSize")
    private String engineSize;
    @c_2(value = "Fuel")
    private String fuel;
    @c_2(value = "Make")
    private String make;
    @c_2(value = "MakeModel")
    private String makeModel;
    @c_2(value = "Model")
    private String model;
    @c_2(value = "Transmission")
    private String transmission;
    @c_2(value = "__type")
    private String type;
    @c_2(value = "VehicleReg")
    private String vehicleReg;
    @c_2(value = "VIN")
    private String vin;
    /**
     * Primitive int, so an absent year reads as 0, not null. Check for 0 before treating the value
     * as a real year.
     */
    @c_2(value = "YearOfManufacture")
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
