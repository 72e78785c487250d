package com.dormevio.android.dormevio.ui.breakdown.model;

import androidx.annotation.Keep;

import app.model2.VehicleRecord;

import com.dormevio.android.aalib.retrofit.entities.connectedcar.SmartFault;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.LocationInfo;

import java.util.concurrent.TimeUnit;

import w9.c_2;

@Keep
public class BreakdownTask {

    @c_2("activateTask")
    public boolean activateTask = true;

    @c_2("phoneNumber")
    public String phoneNumber;

    @c_2("notes")
    public String notes;

    @c_2("vehicle")
    public VehicleRecord vehicle;

    @c_2("locationInfo")
    public LocationInfo locationInfo;

    @c_2("title")
    public String title;
    @c_2("firstName")
    public String firstName;
    @c_2("surname")
    public String surname;
    @c_2("postCode")
    public String postCode;
    @c_2("membershipNo")
    public String membershipNo;
    @c_2("atHomeAddress")
    public boolean atHomeAddress;

    @c_2("faultContactType")
    public String faultContactType;
    @c_2("faultCode")
    public String faultCode;
    @c_2("faultUrl")
    public String faultUrl;
    @c_2("faultDescription")
    public String faultDescription;

    @c_2("isUserOnMotorwayLocation")
    public boolean isUserOnMotorwayLocation;

    @c_2("isUserOnDangerousLocation")
    public boolean isUserOnDangerousLocation;

    @c_2("selectedBreakDownType")
    public String selectedBreakDownType;

    @c_2("breakdownTaskId")
    public String breakdownTaskId;

    @c_2("smartFault")
    public SmartFault smartFault;

    @c_2("isFaultFromWarningLight")
    public boolean isFaultFromWarningLight;

    @c_2("deviceUniqueIdentifier")
    public String deviceUniqueIdentifier;

    @c_2("customerGroup")
    public String customerGroup;

    @c_2("reportedTimestamp")
    public long reportedTimestamp;

    /**
     * A timestamp of 0 means the task was never reported. Otherwise the id counts as valid for
     * under 5 minutes (300000 ms). For example, a task reported at 1000 ms is valid until 300999
     * ms. A timestamp ahead of the clock gives a negative difference and so counts as valid.
     */
    public boolean isTaskIdValid(){
        return reportedTimestamp != 0 && System.currentTimeMillis() - reportedTimestamp < TimeUnit.MINUTES.toMillis(5L);
    }

}
