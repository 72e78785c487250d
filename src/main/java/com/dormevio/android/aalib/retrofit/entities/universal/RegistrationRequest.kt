/*
 * Builds the nested JSON form of a registration. A single fields object holds a date-of-birth
 * block and four string fields, and each is wrapped with readonly and hidden flags. The init block
 * creates every wrapper, so the getters and setters use !! to reach into those wrappers and read
 * or write value or date in place. Every serialized property carries @Expose, so it is kept even
 * when Gson is set to skip unannotated fields.
 */
package com.dormevio.android.aalib.retrofit.entities.universal

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RegistrationRequest{
    @Expose
    @SerializedName("fields")
    var fields: Fields = Fields()

    /**
     * This runs before any accessor can be called, and the !! dereferences below depend on it. If
     * a caller later sets a member of fields to null, those accessors throw NullPointerException.
     */
    init {
        fields.dob = Dob()
        fields.dob!!.date = Date()
        fields.title = Field(hidden = true)
        fields.phoneNumber = Field(hidden = true)
        fields.membershipNumber = Field(hidden = true)
        fields.registrationType = Field(hidden = true)
    }


    /**
     * Returns the same Date object that setDob writes into, so later setDob calls show through it;
     * before any setDob call it reads 0/0/0.
     */
    fun getDob(): Date? {
        return fields.dob!!.date
    }


    /**
     * Each getter and setter pair below reads or replaces only value inside the wrapper made in
     * init, leaving that wrapper's hidden and readonly flags as they are.
     */
    fun getMembershipNumber() : String? {
        return fields.membershipNumber!!.value
    }
    fun setMembershipNumber(membershipnumber: String?) {
        fields.membershipNumber!!.value = membershipnumber
    }

    fun getPhoneNumber() : String? {
        return fields.phoneNumber!!.value
    }
    fun setPhoneNumber(phoneNumber: String?) {
        fields.phoneNumber!!.value = phoneNumber
    }

    fun getRegistrationType() : String? {
        return fields.registrationType!!.value
    }
    fun setRegistrationType(registrationType: String?) {
        fields.registrationType!!.value = registrationType
    }

    fun getTitle() : String? {
        return fields.title!!.value
    }
    fun setTitle(title: String?) {
        fields.title!!.value = title
    }


    /**
     * Updates the existing Date in place without range checks; for example, setDob(5, 11, 1990)
     * serializes as {"dd":5,"mm":11,"yyyy":1990}.
     */
    fun setDob(dd:Int, mm:Int, yyyy:Int){
        fields.dob!!.date!!.dd = dd
        fields.dob!!.date!!.mm = mm
        fields.dob!!.date!!.yyyy = yyyy
    }

    inner class Date{
        @Expose
        @SerializedName("dd")
        var dd = 0

        @Expose
        @SerializedName("mm")
        var mm = 0

        @Expose
        @SerializedName("yyyy")
        var yyyy = 0

    }

    inner class Dob{
        @Expose
        @SerializedName("date")
        var date: Date? = null

        @Expose
        @SerializedName("readonly")
        var readonly = false

        @Expose
        @SerializedName("hidden")
        var hidden = true
    }

    /**
     * hidden is only a constructor parameter that seeds the hidden property. value starts as null,
     * and Gson leaves it out under its default settings.
     */
    inner class Field (hidden: Boolean) {
        @Expose
        @SerializedName("readonly")
        var readonly = false

        @Expose
        @SerializedName("value")
        var value: String? = null

        @Expose
        @SerializedName("hidden")
        var hidden : Boolean = hidden
    }

    inner class Fields{

        @Expose
        @SerializedName("dob")
        var dob: Dob? = null

        @Expose
        @SerializedName("title")
        var title: Field? = null

        @Expose
        @SerializedName("phonenumber")
        var phoneNumber: Field? = null

        @Expose
        @SerializedName("membershipnumber")
        var membershipNumber: Field? = null

        @Expose
        @SerializedName("registrationtype")
        var registrationType: Field? = null
    }
}
