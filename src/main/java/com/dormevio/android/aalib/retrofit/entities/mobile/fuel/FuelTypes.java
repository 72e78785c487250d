/*
 * Serves a fixed five-entry list of fuel descriptions and numeric fuel IDs through one shared
 * instance built in the static block.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.fuel;

public final class FuelTypes {
    private static final String[] fuelDescriptions;
    private static final int[] fuelTypeIDs;
    public static final FuelTypes INSTANCE;

    private FuelTypes() {
    }

    static {
        FuelTypes fuelTypes = new FuelTypes();
        INSTANCE = fuelTypes;
        fuelDescriptions = new String[]{"Super Unleaded", "Unleaded", "Super Diesel", "Diesel", "Auto LPG"};
        fuelTypeIDs = new int[]{1, 2, 5, 6, 7};
    }

    /**
     * Returns the shared array itself, so writing into it changes what every caller sees.
     */
    public final String[] getFuelDescriptions() {
        return fuelDescriptions;
    }

    public final int[] getFuelTypeIDs() {
        return fuelTypeIDs;
    }
}
