/*
 * Parcelable, Gson-mapped record of one vehicle kept on the device: registration, descriptive text
 * fields, a display name, two final flags and a nested VehicleInfo with service, breakdown,
 * insurance and MOT parts. Each constructor except the Parcel one ends with ensureInitialised,
 * which sets name to reg, defaults a null colour to an empty string, fills any null VehicleInfo
 * part with a new object and copies reg into the plate; setVehicleInfo runs it again. Gson fills
 * fields after the no-argument constructor runs, and writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.dormevio.android.dormevio.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.Breakdown;
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.CarInsurance;
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.CarService;
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.ExperianInfo;
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.MOT;
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleInfo;
import com.dormevio.android.dormevio.utils.TextHelper;

import com.google.gson.annotations.SerializedName;

@Keep
public class DeviceVehicle implements Parcelable {

    /**
     * Required by Parcelable; createFromParcel rebuilds the object through the Parcel constructor
     * below.
     */
    public static final Creator<DeviceVehicle> CREATOR = new Creator<DeviceVehicle>() {
        @Override
        public DeviceVehicle createFromParcel(Parcel in) {
            return new DeviceVehicle(in);
        }

        @Override
        public DeviceVehicle[] newArray(int size) {
            return new DeviceVehicle[size];
        }
    };

    /**
     * Gson writes the long key and accepts either it or the one-letter alternate when reading, so
     * JSON using either key form loads into the same field.
     */
    @SerializedName(value = "hasBeenUpdated", alternate = {"g"})
    private boolean hasBeenUpdated;

    @SerializedName(value = "reg", alternate = {"c"})
    private String reg;

    @SerializedName(value = "colour", alternate = {"i"})
    private String colour;

    @SerializedName(value = "makeModel", alternate = {"j"})
    private String makeModel;

    @SerializedName(value = "make", alternate = {"k"})
    private String make;

    @SerializedName(value = "model", alternate = {"l"})
    private String model;

    @SerializedName(value = "vin", alternate = {"m"})
    private String vin;

    @SerializedName(value = "dateFirstRegistered", alternate = {"n"})
    private String dateFirstRegistered;

    @SerializedName(value = "yearOfManufacture", alternate = {"o"})
    private String yearOfManufacture;

    @SerializedName(value = "transmission", alternate = {"p"})
    private String transmission;

    @SerializedName(value = "engineNumber", alternate = {"q"})
    private String engineNumber;

    @SerializedName(value = "engineSize", alternate = {"r"})
    private String engineSize;

    @SerializedName(value = "fuel", alternate = {"s"})
    private String fuel;

    @SerializedName(value = "name", alternate = {"h"})
    public String name;

    /**
     * timeVisited has no alternate key and is neither written to nor read from the Parcel, so a
     * parcelled copy comes back with 0.
     */
    @SerializedName(value = "timeVisited")
    private long timeVisited;

    @SerializedName(value = "photo", alternate = {"d"})
    public String photo;

    @SerializedName(value = "motIsFinal", alternate = {"e"})
    public boolean motIsFinal;

    @SerializedName(value = "roadTaxIsFinal", alternate = {"f"})
    public boolean roadTaxIsFinal;

    @SerializedName(value = "vehicleInfo", alternate = {"t"})
    private VehicleInfo vehicleInfo;

    /**
     * Throws IllegalArgumentException whenever TextHelper.isNullOrEmpty(reg) is true, before any
     * field is set.
     */
    public DeviceVehicle(String reg) {
        if (TextHelper.isNullOrEmpty(reg)) {
            throw new IllegalArgumentException("reg cannot be null");
        }

        this.reg = reg;
        ensureInitialised();
    }

    @SuppressWarnings("unused")
    public DeviceVehicle() {
        ensureInitialised();
    }

    public DeviceVehicle(ExperianInfo experianInfo) {
        reg = experianInfo.getVehicleReg();
        colour = experianInfo.getColor();
        makeModel = experianInfo.getMakeModel();
        make = experianInfo.getMake();
        model = experianInfo.getModel();
        vin = experianInfo.getVin();
        dateFirstRegistered = experianInfo.getDateFirstRegistered();
        yearOfManufacture = String.valueOf(experianInfo.getYearOfManufacture());
        transmission = experianInfo.getTransmission();
        engineNumber = experianInfo.getEngineNumber();
        engineSize = experianInfo.getEngineSize();
        fuel = experianInfo.getFuel();
        ensureInitialised();
    }

    /**
     * Reads in exactly the order writeToParcel writes; each boolean travels as one byte, nonzero
     * meaning true. ensureInitialised is not called here, so name and every other field keep their
     * parcelled values, nulls included.
     */
    protected DeviceVehicle(Parcel in) {
        hasBeenUpdated = in.readByte() != 0;
        reg = in.readString();
        colour = in.readString();
        makeModel = in.readString();
        make = in.readString();
        model = in.readString();
        vin = in.readString();
        dateFirstRegistered = in.readString();
        yearOfManufacture = in.readString();
        transmission = in.readString();
        engineNumber = in.readString();
        engineSize = in.readString();
        fuel = in.readString();
        name = in.readString();
        photo = in.readString();
        motIsFinal = in.readByte() != 0;
        roadTaxIsFinal = in.readByte() != 0;
        // readValue needs VehicleInfo's class loader to rebuild the object that writeValue stored.
        vehicleInfo = (VehicleInfo) in.readValue(VehicleInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Package-private. Each call resets name to reg, discarding any name set since the last call;
     * existing VehicleInfo parts are kept and only null ones are replaced.
     */
    void ensureInitialised() {
        //default the name to the Reg
        name = reg;

        if (colour == null) {
            colour = "";
        }

        if (vehicleInfo == null) {
            vehicleInfo = new VehicleInfo();
        }

        if (vehicleInfo.getCarService() == null) {
            vehicleInfo.setCarService(new CarService());
        }
        if (vehicleInfo.getBreakdown() == null) {
            vehicleInfo.setBreakdown(new Breakdown());
        }
        if (vehicleInfo.getCarInsurance() == null) {
            vehicleInfo.setCarInsurance(new CarInsurance());
        }
        if (vehicleInfo.getMot() == null) {
            vehicleInfo.setMot(new MOT());
        }

        // The local registration always overrides the plate in the vehicle info.
        vehicleInfo.setPlate(reg);
    }

    public String getColour() {
        return colour;
    }

    public String getDateFirstRegistered() {
        return dateFirstRegistered;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public String getEngineSize() {
        return engineSize;
    }

    public String getFuel() {
        return fuel;
    }

    public String getMake() {
        return make;
    }

    public String getMakeModel() {
        return makeModel;
    }

    public String getModel() {
        return model;
    }

    public String getReg() {
        return reg;
    }

    public long getTimeVisited() {
        return timeVisited;
    }

    public String getTransmission() {
        return transmission;
    }

    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public String getVin() {
        return vin;
    }

    public String getYearOfManufacture() {
        return yearOfManufacture;
    }

    public boolean hasBeenUpdated() {
        return hasBeenUpdated;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setDateFirstRegistered(String dateFirstRegistered) {
        this.dateFirstRegistered = dateFirstRegistered;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public void setEngineSize(String engineSize) {
        this.engineSize = engineSize;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public void setHasBeenUpdated(boolean hasBeenUpdated) {
        this.hasBeenUpdated = hasBeenUpdated;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setMakeModel(String makeModel) {
        this.makeModel = makeModel;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setReg(String reg) {
        // Changes reg only; name and the VehicleInfo plate keep their old values until
        // ensureInitialised runs again, for example through setVehicleInfo.
        this.reg = reg;
    }

    public void setTimeVisited(long timeVisited) {
        this.timeVisited = timeVisited;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        // A null argument is replaced by a new VehicleInfo inside ensureInitialised, and the plate
        // of the given object is overwritten with reg.
        this.vehicleInfo = vehicleInfo;
        ensureInitialised();
    }

    public void setVehicleInfoFinal() {
        // Each flag is true only when its date is a non-empty string; this needs vehicleInfo and
        // its MOT to be non-null, which ensureInitialised guarantees after construction or
        // setVehicleInfo.
        motIsFinal = !TextHelper.isNullOrEmpty(vehicleInfo.getMot().getDueDate());
        roadTaxIsFinal = !TextHelper.isNullOrEmpty(vehicleInfo.getTaxRenewalDate());
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setYearOfManufacture(String yearOfManufacture) {
        this.yearOfManufacture = yearOfManufacture;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field by field, so a new field goes at
        // the same position in both.
        dest.writeByte((byte) (hasBeenUpdated ? 1 : 0));
        dest.writeString(reg);
        dest.writeString(colour);
        dest.writeString(makeModel);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(vin);
        dest.writeString(dateFirstRegistered);
        dest.writeString(yearOfManufacture);
        dest.writeString(transmission);
        dest.writeString(engineNumber);
        dest.writeString(engineSize);
        dest.writeString(fuel);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeByte((byte) (motIsFinal ? 1 : 0));
        dest.writeByte((byte) (roadTaxIsFinal ? 1 : 0));
        // Parcel.writeValue throws at runtime unless VehicleInfo is a type it supports, such as
        // Parcelable or Serializable.
        dest.writeValue(vehicleInfo);
    }
}
