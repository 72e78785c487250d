/*
 * Mutable record of one breakdown report, holding the caller, the vehicle, the location, the fault
 * details and the flags about where the user is. Its public fields map to JSON keys through
 * @SerializedName, and @Keep keeps them through shrinking.
 */
package com.dormevio.android.dormevio.ui.breakdown.model;

import androidx.annotation.Keep;

import app.model2.VehicleRecord;

import com.dormevio.android.aalib.retrofit.entities.connectedcar.SmartFault;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.LocationInfo;

import java.util.concurrent.TimeUnit;

import com.google.gson.annotations.SerializedName;

@Keep
public class BreakdownTask {

    @SerializedName("activateTask")
    public boolean activateTask = true;

    @SerializedName("phoneNumber")
    public String phoneNumber;

    @SerializedName("notes")
    public String notes;

    @SerializedName("vehicle")
    public VehicleRecord vehicle;

    @SerializedName("locationInfo")
    public LocationInfo locationInfo;

    @SerializedName("title")
    public String title;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("surname")
    public String surname;
    @SerializedName("postCode")
    public String postCode;
    @SerializedName("membershipNo")
    public String membershipNo;
    @SerializedName("atHomeAddress")
    public boolean atHomeAddress;

    @SerializedName("faultContactType")
    public String faultContactType;
    @SerializedName("faultCode")
    public String faultCode;
    @SerializedName("faultUrl")
    public String faultUrl;
    @SerializedName("faultDescription")
    public String faultDescription;

    @SerializedName("isUserOnMotorwayLocation")
    public boolean isUserOnMotorwayLocation;

    @SerializedName("isUserOnDangerousLocation")
    public boolean isUserOnDangerousLocation;

    @SerializedName("selectedBreakDownType")
    public String selectedBreakDownType;

    @SerializedName("breakdownTaskId")
    public String breakdownTaskId;

    @SerializedName("smartFault")
    public SmartFault smartFault;

    @SerializedName("isFaultFromWarningLight")
    public boolean isFaultFromWarningLight;

    @SerializedName("deviceUniqueIdentifier")
    public String deviceUniqueIdentifier;

    @SerializedName("customerGroup")
    public String customerGroup;

    /**
     * Epoch milliseconds compared with System.currentTimeMillis; 0 means no report time is
     * recorded.
     */
    @SerializedName("reportedTimestamp")
    public long reportedTimestamp;

    /**
     * True only for a recorded time less than five minutes (300000 ms) old. A report 4 minutes old
     * gives true, and one 6 minutes old or a zero timestamp gives false. A timestamp ahead of the
     * device clock gives a negative difference, which also counts as valid.
     */
    public boolean isTaskIdValid(){
        return reportedTimestamp != 0 && System.currentTimeMillis() - reportedTimestamp < TimeUnit.MINUTES.toMillis(5L);
    }

}
