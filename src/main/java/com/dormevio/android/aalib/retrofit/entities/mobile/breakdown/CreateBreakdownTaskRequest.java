/*
 * Builds the JSON body for creating a breakdown task. Callers fill an Info with customer, vehicle,
 * fault and location details and attach it beside a key, and Gson writes each field under the name
 * in its @SerializedName. Neither class checks anything, so a request can go out with null or
 * empty fields. Any validation has to happen before the setters are called. LocationInfo is nested
 * as-is under "LocationInfo".
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown;

import com.google.gson.annotations.SerializedName;

public final class CreateBreakdownTaskRequest {
    /**
     * Top-level "Key" value sent beside the Info block; it stays null until setKey is called, and
     * Gson's default settings then leave it out of the JSON.
     */
    @SerializedName("Key")
    private String key;
    @SerializedName("Info")
    private Info info;

    public final Info getInfo() {
        return info;
    }

    public final String getKey() {
        return key;
    }

    /**
     * The reference is stored, not copied, so edits made to an Info after it is attached still
     * reach the serialized request.
     */
    public final void setInfo(Info info) {
        this.info = info;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    /**
     * Nested payload written under "Info"; Gson matches keys literally, so each annotated name
     * must keep its exact spelling and casing.
     */
    public static final class Info {
        @SerializedName("LocationInfo")
        private LocationInfo locationInfo;
        @SerializedName("Title")
        private String title;
        @SerializedName("FirstName")
        private String firstName;
        @SerializedName("Surname")
        private String surname;
        @SerializedName("PhoneNumber")
        private String phoneNumber;
        /**
         * Primitive flags start as false, so unless set they are written as false rather than
         * omitted.
         */
        @SerializedName("AtHomeAddress")
        private boolean isAtHomeAddress;
        @SerializedName("ActivateTask")
        private boolean isActivateTask;
        @SerializedName("VehicleReg")
        private String vehicleReg;
        @SerializedName("FaultCode")
        private String faultCode;
        @SerializedName("Notes")
        private String notes;
        /**
         * Unlike the other keys here, this one starts in lower case; keep it exactly as written,
         * since Gson uses the string literally.
         */
        @SerializedName("dangerousLocationOverrideReason")
        private String dangerousLocationOverrideReason;
        @SerializedName("CustomerGroup")
        private String customerGroup;
        @SerializedName("MembershipNo")
        private String membershipNo;
        @SerializedName("FaultDescription")
        private String faultDescription;
        @SerializedName("DeviceUniqueIdentifier")
        private String deviceUniqueIdentifier;

        /**
         * Starts the override reason as an empty string instead of null, so with Gson's default
         * null handling its key is written even when the setter is never called; the other String
         * fields stay null and are left out until assigned.
         */
        public Info() {
            this.dangerousLocationOverrideReason = "";
        }

        public final String getCustomerGroup() {
            return this.customerGroup;
        }

        public final String getDangerousLocationOverrideReason() {
            return this.dangerousLocationOverrideReason;
        }

        public final String getDeviceUniqueIdentifier() {
            return this.deviceUniqueIdentifier;
        }

        public final String getFaultCode() {
            return this.faultCode;
        }

        public final String getFaultDescription() {
            return this.faultDescription;
        }

        public final String getFirstName() {
            return this.firstName;
        }

        public final LocationInfo getLocationInfo() {
            return this.locationInfo;
        }

        public final String getMembershipNo() {
            return this.membershipNo;
        }

        public final String getNotes() {
            return this.notes;
        }

        public final String getPhoneNumber() {
            return this.phoneNumber;
        }

        public final String getSurname() {
            return this.surname;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getVehicleReg() {
            return this.vehicleReg;
        }

        public final boolean isActivateTask() {
            return this.isActivateTask;
        }

        public final boolean isAtHomeAddress() {
            return this.isAtHomeAddress;
        }

        public final void setActivateTask(boolean isActivateTask) {
            this.isActivateTask = isActivateTask;
        }

        public final void setAtHomeAddress(boolean isAtHomeAddress) {
            this.isAtHomeAddress = isAtHomeAddress;
        }

        public final void setCustomerGroup(String customerGroup) {
            this.customerGroup = customerGroup;
        }

        /**
         * Passing null here drops the key from the output again under Gson's default settings,
         * undoing the constructor's starting value.
         */
        public final void setDangerousLocationOverrideReason(String dangerousLocationOverrideReason) {

            this.dangerousLocationOverrideReason = dangerousLocationOverrideReason;
        }

        public final void setDeviceUniqueIdentifier(String deviceUniqueIdentifier) {
            this.deviceUniqueIdentifier = deviceUniqueIdentifier;
        }

        public final void setFaultCode(String faultCode) {
            this.faultCode = faultCode;
        }

        public final void setFaultDescription(String faultDescription) {
            this.faultDescription = faultDescription;
        }

        public final void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public final void setLocationInfo(LocationInfo locationInfo) {
            this.locationInfo = locationInfo;
        }

        public final void setMembershipNo(String membershipNo) {
            this.membershipNo = membershipNo;
        }

        public final void setNotes(String notes) {
            this.notes = notes;
        }

        public final void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public final void setSurname(String surname) {
            this.surname = surname;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setVehicleReg(String vehicleReg) {
            this.vehicleReg = vehicleReg;
        }
    }
}
