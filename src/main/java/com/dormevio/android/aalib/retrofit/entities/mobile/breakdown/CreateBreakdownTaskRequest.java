package com.dormevio.android.aalib.retrofit.entities.mobile.breakdown;

import w9.c_2;

/**
 * Pairs a key with an Info payload. Both start null, and nothing here checks them before the
 * request is used.
 */
public final class CreateBreakdownTaskRequest {
    @c_2("Key")
    private String key;
    @c_2("Info")
    private Info info;

    public final Info getInfo() {
        return info;
    }

    public final String getKey() {
        return key;
    }

    public final void setInfo(Info info) {
        this.info = info;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    /**
     * Every String field except the override reason starts null. Both booleans start false, so a
     * task is not activated unless setActivateTask(true) is called.
     */
    public static final class Info {
        @c_2("LocationInfo")
        private LocationInfo locationInfo;
        @c_2("Title")
        private String title;
        @c_2("FirstName")
        private String firstName;
        @c_2("Surname")
        private String surname;
        @c_2("PhoneNumber")
        private String phoneNumber;
        @c_2("AtHomeAddress")
        private boolean isAtHomeAddress;
        @c_2("ActivateTask")
        private boolean isActivateTask;
        @c_2("VehicleReg")
        private String vehicleReg;
        @c_2("FaultCode")
        private String faultCode;
        @c_2("Notes")
        private String notes;
        @c_2("dangerousLocationOverrideReason")
        private String dangerousLocationOverrideReason;
        @c_2("CustomerGroup")
        private String customerGroup;
        @c_2("MembershipNo")
        private String membershipNo;
        @c_2("FaultDescription")
        private String faultDescription;
        @c_2("DeviceUniqueIdentifier")
        private String deviceUniqueIdentifier;

        /**
         * The override reason is the only field given a non-null starting value. Its getter
         * returns non-null unless the setter has been passed null.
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

        /**
         * The field carries an "is" prefix, so the accessor is isAtHomeAddress rather than
         * getIsAtHomeAddress.
         */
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
         * Accepts null without a check, which undoes the non-null value set in the constructor.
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
