/*
 * Holds registration form values in a nested "fields" structure of TextField and DateField
 * wrappers that mirrors a JSON layout. The init block creates every wrapper, so the property
 * accessors can dereference them with !!. Membership number and registration type are derived from
 * the stored fields rather than kept separately. toJson2 serializes through a companion Gson whose
 * TypeAdapter writes a flat object with only a subset of the values.
 */
package com.dormevio.android.dormevio.ui.signin.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class RegistrationRequest {
    @Expose
    @SerializedName("fields")
    private var fields: RegistrationFields
    /**
     * Always "android"; the adapter writes it as "Source".
     */
    val platform: String = "android"

    /**
     * Each wrapper is created with hidden = true, and the date object is created too, so
     * setDateOfBirth's !! chain works on a fresh instance.
     */
    init {
        fields = RegistrationFields()
        fields.dob = DateField()
        fields.dob!!.date = DateOfBirth()
        fields.email = TextField(true)
        fields.aapersonalPolicyNumber = TextField(true)
        fields.firstName = TextField(true)
        fields.title = TextField(true)
        fields.surname = TextField(true)
        fields.phoneNumber = TextField(true)
        fields.postalCode = TextField(true)
        fields.membershipSelection = TextField(true)
        fields.sortCode = TextField(true)
        fields.accountNumber = TextField(true)
        fields.insurancePolicyNumber = TextField(true)
        fields.firstName = TextField(true)
    }

    val aapersonalPolicyNumber: String?
        get() = fields.aapersonalPolicyNumber!!.value
    val accountNumber: String?
        get() = fields.accountNumber!!.value

    val dateOfBirth: DateOfBirth?
        get() = fields.dob!!.date

    var email: String?
        get() = fields.email!!.value
        set(value) {
            fields.email!!.value = value
        }
    var firstName: String?
        get() = fields.firstName!!.value
        set(value) {
            fields.firstName!!.value = value
        }

    val insurancePolicyNumber: String?
        get() = fields.insurancePolicyNumber!!.value

    /**
     * Example: with aapersonal "  ", account "1234" and insurance "99", the result is "1234". If
     * the first two are null or blank, the insurance value is returned as is, even if blank or
     * null.
     */
    fun getMembershipNumber(): String? {
        aapersonalPolicyNumber?.let {
            if (it.isNotBlank()) return it
        }
        accountNumber?.let {
            if (it.isNotBlank()) return it
        }
        return insurancePolicyNumber
    }

    fun getMembershipSelection(): String? {
        return fields.membershipSelection!!.value
    }

    var phoneNumber: String?
        get() = fields.phoneNumber!!.value
        set(value) {
            fields.phoneNumber!!.value = value
        }

    var postalCode: String?
        get() = fields.postalCode!!.value
        set(value) {
            fields.postalCode!!.value = value
        }

    /**
     * Maps "1", "2" and "3" to type names; any other selection is returned unchanged, and null
     * gives null.
     */
    fun getRegistrationType(): String? {
        return when (getMembershipSelection()) {
            "1" -> {
                "AAPersonal"
            }
            "2" -> {
                "Bank"
            }
            "3" -> {
                "Insurance"
            }
            else -> {
                getMembershipSelection()
            }
        }
    }

    var surname: String?
        get() = fields.surname!!.value
        set(value) {
            fields.surname!!.value = value
        }

    var title: String?
        get() = fields.title!!.value
        set(value) {
            fields.title!!.value = value
        }

    fun setAapersonalPolicyNumber(value: String?) {
        fields.aapersonalPolicyNumber!!.value = value
    }

    fun setAccountNumber(value: String?) {
        fields.accountNumber!!.value = value
    }

    fun setDateOfBirth(day: Int, month: Int, year: Int) {
        fields.dob!!.date!!.day = day
        fields.dob!!.date!!.month = month
        fields.dob!!.date!!.year = year
    }

    fun setInsurancePolicyNumber(value: String?) {
        fields.insurancePolicyNumber!!.value = value
    }

    /**
     * The setter stores its argument as the membership selection, not as a policy number.
     */
    var membership: String?
        get() = getMembershipSelection()
        set(membershipNumber) {
            setMembershipSelection(membershipNumber)
        }

    /***
     * Set the same value to every policy number field
     */
    var policyNumbers: String?
        get() = getMembershipNumber()
        set(value) {
            setAapersonalPolicyNumber(value)
            setAccountNumber(value)
            setInsurancePolicyNumber(value)
        }

    fun setMembershipSelection(value: String?) {
        fields.membershipSelection!!.value = value
    }

    /**
     * Uses the companion gson, so the registered adapter writes the flat object, not the "fields"
     * layout.
     */
    fun toJson2(): String = gson.toJson(this)

    /**
     * The serialized keys are lowercase and differ from the keys the adapter writes.
     */
    inner class RegistrationFields {
        @Expose
        @SerializedName("email")
        var email: TextField? = null
        @Expose
        @SerializedName("title")
        var title: TextField? = null
        @Expose
        @SerializedName("firstname")
        var firstName: TextField? = null
        @Expose
        @SerializedName("surname")
        var surname: TextField? = null
        @Expose
        @SerializedName("dob")
        var dob: DateField? = null
        @Expose
        @SerializedName("phonenumber")
        var phoneNumber: TextField? = null
        @Expose
        @SerializedName("aapersonalpolicynumber")
        var aapersonalPolicyNumber: TextField? = null
        @Expose
        @SerializedName("postalcode")
        var postalCode: TextField? = null
        @Expose
        @SerializedName("membershipselection")
        var membershipSelection: TextField? = null
        @Expose
        @SerializedName("sortcode")
        var sortCode: TextField? = null
        @Expose
        @SerializedName("accountnumber")
        var accountNumber: TextField? = null
        @Expose
        @SerializedName("insurancepolicynumber")
        var insurancePolicyNumber: TextField? = null
    }

    inner class DateField {
        @Expose
        @SerializedName("readonly")
        private var readonly = false
        @Expose
        @SerializedName("hidden")
        private var hidden = true
        @Expose
        @SerializedName("date")
        var date: DateOfBirth? = null
    }

    /**
     * All parts default to 0; the adapter treats day 0 as no date and writes none of the three
     * parts.
     */
    inner class DateOfBirth {
        @Expose
        @SerializedName("dd")
        var day = 0
        @Expose
        @SerializedName("mm")
        var month = 0
        @Expose
        @SerializedName("yyyy")
        var year = 0
    }

    /**
     * The constructor argument is applied in init, which runs after the property initializers, so
     * the passed value replaces the default true.
     */
    inner class TextField(hidden: Boolean) {
        @Expose
        @SerializedName("readonly")
        private var readonly = false
        @Expose
        @SerializedName("hidden")
        private var hidden: Boolean = true
        @Expose
        @SerializedName("value")
        var value: String? = null

        init {
            this.hidden = hidden
        }
    }

    /***
     * A TypeAdapter that writes the request body field by field
     */
    class RegistrationRequestAdapter(
        private val registrationRequestTypeToken: TypeToken<RegistrationRequest>
    ) : TypeAdapter<RegistrationRequest>() {

        /**
         * Writes only when day > 0, as top-level keys rather than a nested object. For example,
         * day 5, month 3, year 1990 gives "05", "03", "1990"; the month is padded and the year is
         * not.
         */
        @Throws(IOException::class)
        private fun writeDateOfBirth(dateOfBirth: DateOfBirth?, writer: JsonWriter) {
            dateOfBirth?.let {
                if (it.day > 0) {
                    writer.name("dd")
                    writer.value(it.day.toString().padStart(2, '0'))
                    writer.name("mm")
                    writer.value(it.month.toString().padStart(2, '0'))
                    writer.name("yyyy")
                    writer.value(it.year.toString())
                }
            }
        }

        /**
         * A null value omits both the key and the value, while an empty string is still written.
         */
        @Throws(IOException::class)
        private fun writeField(fieldName: String, fieldValue: String?, writer: JsonWriter) {
            fieldValue?.let {
                writer.name(fieldName)
                writer.value(fieldValue)
            }
        }

        /**
         * Reading goes through a separate plain Gson with no adapter registered, so it parses the
         * reflective "fields" layout and does not call back into this adapter.
         */
        override fun read(reader: JsonReader?): RegistrationRequest =
            gson.fromJson(reader, registrationRequestTypeToken.type)

        /**
         * With a null writer, nothing happens; with a null value, nothing is written, not even a
         * JSON null.
         */
        @Throws(IOException::class)
        override fun write(writer: JsonWriter?, value: RegistrationRequest?) {
            if (writer == null) return

            value?.let { request: RegistrationRequest ->

                writer.beginObject()
                // Keys are written in this order: title, dd/mm/yyyy, phoneNumber,
                // membershipNumber, RegistrationType, Source. Email, names, postal code and sort
                // code are not written.
                writeField("title", request.title, writer)
                writeDateOfBirth(request.dateOfBirth, writer)
                writeField("phoneNumber", request.phoneNumber, writer)
                writeField("membershipNumber", request.getMembershipNumber(), writer)
                writeField("RegistrationType", request.getRegistrationType(), writer)
                writeField("Source", request.platform, writer)
                writer.endObject()
            }

        }

        companion object {
            private val gson = Gson()
        }
    }

    companion object {
        /**
         * Shared by the adapter's read and the registration below, so both refer to the same
         * RegistrationRequest type.
         */
        private val typeToken = object : TypeToken<RegistrationRequest>() {}

        /**
         * The adapter is registered for exactly this type, so only toJson2 and other uses of this
         * instance produce the flat format.
         */
        val gson: Gson = Gson().newBuilder()
            .registerTypeAdapter(
                typeToken.type,
                RegistrationRequestAdapter(typeToken)
            ).create()
    }
}
