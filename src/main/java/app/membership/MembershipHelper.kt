/*
 * Keeps the signed-in member's details in an in-memory cache, loading them lazily from preferences
 * as JSON and writing them back on demand. Customer and policy records, or a membership response,
 * are copied onto a SignInDetails object. updateMembershipFromPolicy and updateVehicleSummary save
 * at once, while applyMembershipResponse and setMembershipDetails only change the cache until
 * saveMembershipDetails runs. The remaining functions derive display text, flags and checks from a
 * policy or from the cached details: cover descriptions and feature names, bank-scheme and MPH
 * tests, a card check digit, and the address type used to route address changes. Some read the
 * cache directly, so they see nothing until it has been loaded or set.
 */
package app.membership

import android.content.Context
import com.google.gson.Gson
import com.dormevio.android.aalib.retrofit.entities.connectedcar.AddressDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Customer
import com.dormevio.android.aalib.retrofit.entities.connectedcar.EmailDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.PhoneDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Policy
import com.dormevio.android.aalib.retrofit.entities.connectedcar.PolicyCover
import com.dormevio.android.aalib.retrofit.entities.mobile.Cover
import com.dormevio.android.aalib.retrofit.entities.mobile.MembershipDetailsResponse
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.utils.DateTimeUtils
import com.dormevio.android.dormevio.utils.TextHelper
import app.model2.VehicleRecord
import java.util.Locale
import java.util.regex.Pattern

object MembershipHelper {
    /** The helper itself, as the callers reach it. */
    @JvmField
    val instance = this

    fun getInstance() = this


    /**
     * The details that every function here shares; it stays null until getMembershipDetails loads
     * it or a setter assigns it, and functions that read it directly see null until then.
     */
    private var cachedDetails: SignInDetails? = null

    /**
     * Joins error texts with a semicolon and adds no separator when nothing came before: ("", "b")
     * gives "b", while ("a", "b") gives "a;b".
     */
    private fun appendWithSeparator( base: String, extra: String): String {
        return if (base.isNotEmpty()) {
            "$base;$extra"
        } else {
            extra
        }
    }

    /**
     * Copies name, phone, email and address from the customer onto the target, then hands on to
     * applyPolicyDetails, which runs even when customer is null.
     */
    private fun applyCustomerDetails(target: SignInDetails, customer: Customer?, policy: Policy?): SignInDetails {
        if (customer != null) {
            target.setFirstName(customer.firstName)
            target.setLastName(customer.lastName)
            target.setTitle(customer.title)
            // The comparator sorts types in descending order, so a MOBL number wins over a HOME
            // one; other types and empty numbers are dropped, and an empty string is set when none
            // is left.
            target.setPhone(
                customer.phoneList
                    ?.sortedWith(PhoneTypeComparator())
                    ?.filter { pd ->
                        pd.type == "HOME" || pd.type == "MOBL"
                    }
                    ?.filter { pd ->
                        !TextHelper.isNullOrEmpty(pd.phoneNumber)
                    }
                    ?.getOrNull(0)
                    ?.phoneNumber ?: ""
            )
            // Only the first email is used, whatever its type; a missing list gives an empty
            // string.
            target.setEmail(
                customer.emailList
                    ?.map { e ->
                        e.email
                    }
                    ?.getOrNull(0) ?: ""
            )

            // Address and postcode come from the first HOME address and stay null when there is
            // none.
            target.setAddress(
                customer.addressList
                    ?.filter { a -> a.type == "HOME" }
                    ?.getOrNull(0)?.fullAddress
            )
            target.setPostCode(
                customer.addressList
                    ?.filter { a -> a.type == "HOME" }
                    ?.getOrNull(0)?.pyPostalCode
            )

            // The address-not-known flag is read from the first CORR address, not the HOME one,
            // which is where buildCustomerFromDetails writes it.
            target.setAddressNotKnown(
                customer.addressList
                    ?.filter { a -> a.type == "CORR" }
                    ?.getOrNull(0)?.addressNotKnownFlag
            )
        }

        return applyPolicyDetails(target, policy)
    }

    private fun applyPolicyDetails(target: SignInDetails, policy: Policy?): SignInDetails {
        return when (policy) {
            // With no policy, the device and vehicle lists are reset to empty so that earlier
            // lists do not remain; all other fields keep their values.
            null -> target.apply {
                this.setConnectedDevices(arrayListOf())
                this.setVehicles(arrayListOf())
                this.setBrcVehicles(arrayListOf())
            }
            else -> target.apply {
                // Cover fields are copied only when the policy has a cover, and both the card type
                // and the tier take membershipTier.
                policy.policyCover?.let { cover ->
                    this.setCustomerGroup(cover.customerGroup)
                    this.setMembershipCardType(cover.membershipTier)
                    this.setMembershipTier(cover.membershipTier)
                    this.setConnectedDevices(cover.assetsList)
                    this.setVehicles(cover.vehicleslist)
                    this.setBrcVehicles(cover.brcVehiclesList)
                    this.setMembershipType(cover.membershipType?.uppercase(Locale.UK))
                    this.setCover(
                        Cover().apply {
                            isStaff = cover.isStaff
                            isLifeMembership = cover.isLifeMembership
                            isRoadside = cover.isRoadside
                            isHomeStart = cover.isHomeStart
                            isRelay = cover.isRelay
                            isStayMobile = cover.isStayMobile
                            isBrc = cover.isBrc
                            isEbc = cover.isEbc
                            isCarGenie = cover.isCarGenie
                            isSyreRia = cover.isSyreRia
                        }
                    )
                    this.setSourceOfBusiness(policy.sourceOfBusiness)
                }
                this.setMembershipNo(policy.policyNumber)
                this.setPolicyType(policy.lob)
                this.setSourceSystem(policy.sourceSystem)

                // An empty inception or expiry date is stored as 0, while start and purchase dates
                // are parsed without that check.
                this.setPolicyInceptionDate(if (TextHelper.isNullOrEmpty(policy.policyInceptionDate)) 0 else DateTimeUtils.parseCompactTimestamp(policy.policyInceptionDate))
                this.setStartDate(DateTimeUtils.parseCompactTimestamp(policy.policyStartDate))
                this.setExpiryDate(
                    if (!TextHelper.isNullOrEmpty(policy.policyExpirationDate)) {
                        DateTimeUtils.parseCompactTimestamp(policy.policyExpirationDate)
                    } else 0
                )
                this.setMembershipRole(policy.customerRole)
                this.setPurchaseDate(DateTimeUtils.parseCompactTimestamp(policy.purchaseDate))
                this.setContactList(policy.contactInfo)
                // Called last, after this policy's contact list is in place.
                this.updateHelpNumbersFromContacts()
            }
        }
    }

    //Get membership details from preferences
    @JvmStatic
    fun getMembershipDetails(): SignInDetails {
        // Loads only once; later calls return the cached object without reading preferences again.
        if (cachedDetails == null) {
            val stored = AppPreferences.getMemberDetails()
            cachedDetails = when {
                // "null" is the text Gson writes for a null cache in saveMembershipDetails, so it
                // is treated as absent and an empty details object is used instead.
                stored != null && stored != "null" && stored != "" -> Gson().fromJson(stored, SignInDetails::class.java)
                else -> createEmptyMembershipDetails()
            }
        }
        return cachedDetails!!
    }

    @JvmStatic
    fun buildMembershipDetails(customer: Customer?, policy: Policy?): SignInDetails {
        // Fills the object from SignInDetails.getInstance without touching the cache or
        // preferences.
        return SignInDetails.getInstance().let { sid ->
            applyCustomerDetails(sid, customer, policy)
        }
    }


    @JvmStatic
    fun describeMembershipType(raw: String?): String {
        return when (TextHelper.isNullOrEmpty(raw)) {
            true -> ""
            else -> {
                // The match is exact and case-sensitive, so any other non-empty value, such as
                // "single" in lower case, gives "Family cover".
                when (raw) {
                    "SINGLE" -> "Cover for you"
                    "JOINT" -> "Cover for two"
                    "BASIC" -> "Basic cover"
                    "VEHICLE" -> "Vehicle cover"
                    else -> "Family cover"
                }
            }
        }
    }

    @JvmStatic
    fun describePolicy(policy: Policy): String {
        // An empty lob falls back to the cover's membership type, or to an empty string when there
        // is no cover.
        return when (TextHelper.isNullOrEmpty(policy.lob)) {
            true -> policy.policyCover?.let { describeMembershipType(it.membershipType) } ?: ""
            else -> {
                // The bank check comes first, so a bank customer group wins over any lob; a lob
                // not listed below also falls back to the membership type.
                when (hasBankCustomerGroup(policy)) {
                    true -> "Bank breakdown cover"
                    else -> {
                        when (policy.lob) {
                            "MOTOR" -> "Car insurance"
                            "HOME" -> "Home insurance"
                            "HER" -> "Home insurance"
                            "EBC" -> "European breakdown cover"
                            else -> describeMembershipType(policy.policyCover?.membershipType)
                        }
                    }
                }
            }
        }
    }

    //Check whether the policy's customer group is a bank scheme
    @JvmStatic
    fun hasBankCustomerGroup(policy: Policy): Boolean {
        // The group is tested against the cached member's bank scheme codes, so this call may load
        // the details from preferences.
        return when (policy.policyCover != null && policy.policyCover?.customerGroup != null) {
            true -> {
                getMembershipDetails().isBankSchemeCode(policy.policyCover?.customerGroup)
            }
            else -> false
        }
    }

    //Find IsAaRoadMphPolicy flag is set or not
    @JvmStatic
    fun isFlagSet(): Boolean {
        return getMembershipDetails().isAaRoadMphPolicy()
    }

    /** A personal motor membership number carries the prefix that SignInDetails.applyCdlPrefix gives. */
    @JvmStatic
    fun isPersonalMotorMembership(membershipNo: String?): Boolean =
        membershipNo?.startsWith("CDLMOBILE-") == true

    @JvmStatic
    fun isValidLuhnCardNumber(cardNumber: String?): Boolean {
        // A null number returns false at once; otherwise the number must be 16 digits starting
        // 635601 before the check digit is worked out.
        return with(cardNumber ?: return false) {
            return@with when (this.startsWith("635601")
                    && this.length == 16
                    && Pattern.compile("^[0-9]*$").matcher(this).matches()) {
                true -> {
                    val multipliers = arrayOf(7, 3, 1)
                    // Digits 7 to 15 are used. The last seven are kept as text, leading zeros
                    // included, so every digit keeps its place and its weight.
                    val number = this.substring(6, this.length - 1).let { snippet ->
                        snippet.substring(2).let { id ->
                            mutableListOf<String>().let { abs ->
                                abs.addAll(snippet.substring(0, 2).split(""))
                                // split("") yields an empty string before and after the
                                // characters, so "12" gives "", "1", "2", ""; these empties are
                                // removed below.
                                abs.addAll(id.split(""))
                                abs
                            }
                        }
                    }

                    val checkDigit = this.substring(this.length - 1).toInt()
                    number.removeAll(setOf(""))
                    // Reversed so that the weights 7, 3, 1 repeat leftward from the digit nearest
                    // the check digit.
                    number.reverse()

                    val total = number.mapIndexed { index, item ->
                        multipliers[index % 3] * item.toInt()
                    }.sum()

                    val remainder = total % 10
                    // The check digit must lift the weighted sum to the next multiple of ten. For
                    // 6356010000000026 the digits used are 000000002; reversed, the 2 gets weight
                    // 7, the total is 14 and the remainder is 4, so the check digit must be 6 and
                    // the number passes.
                    val nextTenDigit = if (remainder == 0) 0 else 10 - remainder

                    return@with nextTenDigit == checkDigit
                }
                else -> false
            }
        }
    }

    //Check whether the address-not-known flag is set
    fun isAddressNotKnown(membershipDetails: SignInDetails): Boolean {
        return when {
            // The comparison ignores case, so "TRUE" counts; any other value, null included, gives
            // false.
            membershipDetails.addressNotKnownFlag.equals("true", true) -> true
            else -> false
        }
    }

    @JvmStatic
    fun createEmptyMembershipDetails(): SignInDetails {
        return SignInDetails.getInstance()
    }

    @JvmStatic
    fun saveMembershipDetails() {
        // With a null cache Gson writes "null", which getMembershipDetails later reads back as no
        // details.
        AppPreferences
            .setMemberDetails(Gson().toJson(cachedDetails))
    }

    //Copy the membership response onto the details and keep them as the current details
    @JvmStatic
    fun applyMembershipResponse(membershipDetails: SignInDetails, response: MembershipDetailsResponse) {
        // Changes the passed object in place and makes it the cache, but does not save it;
        // saveMembershipDetails must follow for the change to be kept.
        with(membershipDetails) {
            this.setAaPackage(response.aaPackage)
            this.setAppFeatures(response.appFeatures)
            this.setExpiryDate(response.expiryDate)
            this.setNamesOnCard(response.nameOnCard)
            this.setCustomerGroup(response.customerGroup)
            this.setStartDate(response.startDate)
            this.setMembershipCardType(response.response)
            this.setCover(response.cover)
            this.setVehicles(response.vehicles)
            this.setMembershipType(response.membershipType?.uppercase(Locale.UK))
            this.setBrcVehicles(response.brcVehicles)
            cachedDetails = this
        }
    }

    @JvmStatic
    fun setMembershipDetails(membershipDetails: SignInDetails) {
        // Replaces the cache only; nothing is written to preferences.
        cachedDetails = membershipDetails
    }

    @JvmStatic
    fun updateVehicleSummary(vehicles: List<VehicleRecord>) {
        val list = mutableListOf<String>()
        vehicles.forEach { v ->
            with(listOf(v.make, v.model)) {
                // Vehicles missing a make or a model are left out.
                if (all { it != null }) {
                    list.add("${this[0]} - ${this[1]}")
                }
            }
        }
        // For membership number M with a Ford Fiesta, the holding becomes "M + ford - fiesta".
        // Only the vehicle part is lowercased, and with no complete vehicle a single space is
        // stored.
        cachedDetails?.setVehicleHolding(
                if (list.isNotEmpty()) {
                    "${cachedDetails?.membershipNo} + ${list.joinToString(",").lowercase(Locale.UK)}"
                } else {
                    " "
                }
            )
        // The cache is saved whether or not a holding was set.
        saveMembershipDetails()
    }

    /** Whether the session has a cover payment awaiting confirmation (action 20). */
    @JvmStatic
    fun hasPendingConfirmation(): Boolean =
        ActionAvailability().isActionAllowed(UserSession.getInstance(), 20)

    /** The account tab shows a badge while a signed-in member's address is not known. */
    fun shouldShowAccountBadge(): Boolean =
        UserSession.getInstance().isSignedInLevel && isAddressNotKnown(getMembershipDetails())

    @JvmStatic
    fun isMphCoverOnly(): Boolean {
        return when{
            // Only a signed-in member with a customer group, no Smart breakdown cover, no bank
            // scheme, no connected devices and the MPH role counts. The cache is read directly, so
            // an unloaded cache gives false.
            UserSession.getInstance().isSignedInLevel -> {
                !TextHelper.isNullOrEmpty(cachedDetails?.customerGroup) &&
                        cachedDetails?.cover?.isSyreRia == false &&
                        cachedDetails?.isBankScheme() == false &&
                        cachedDetails?.connectedDevices.isNullOrEmpty() &&
                        cachedDetails?.membershipRole == "MPH"
            }
            else -> false
        }
    }

    @JvmStatic
    fun updateMembershipFromPolicy(customer: Customer?, policy: Policy): SignInDetails? {
        // With no cache nothing is applied, "null" is saved and null is returned.
        cachedDetails = cachedDetails?.let {
            applyCustomerDetails(it, customer, policy)
        }
        saveMembershipDetails()
        return cachedDetails
    }

    /**
     * Result of validateMtaAddress: the address type and, when a check fails, an error and its
     * details.
     */
    data class MtaAddressType(val addressTypeValue: Int, val mtaErrorMessage: String, val mtaErrorDetailsText: String) {
        // The account screens read the result under these names.
        val mtaAddressType get() = addressTypeValue
        val mtaError get() = mtaErrorMessage
        val mtaErrorDetails get() = mtaErrorDetailsText
    }

    /*
       Address type: 1 for MPH motor or MPH road policies, 2 for bank schemes,
       0 otherwise or when an error was found.
    */
    fun validateMtaAddress(membershipDetails: SignInDetails): MtaAddressType {
        var addressType = 0
        var mtaError = ""
        var mtaErrorDetails = ""
        val policyType = membershipDetails

        // Type 1 needs an MPH motor policy or the MPH role on a road policy; a bank scheme below
        // overrides it with 2.
        if (policyType.isMphMotor() || (!policyType.isNotRoadPolicy() && policyType.membershipRole == "MPH")) {
            addressType = 1
        }
        when {
            // Bank schemes skip every date and address check, so they always return type 2 with no
            // error.
            policyType.isBankScheme() -> {
                addressType = 2
            }
            else -> {
                if (!policyType.isStarted()) {
                    mtaErrorDetails = "future dated policy"
                }
                // A lapsed status replaces the future-dated text instead of appending to it, while
                // the address problems below append with a semicolon.
                if (policyType.lapsedStatus.isNotEmpty()) {
                    mtaErrorDetails = "membership type ${policyType.lapsedStatus}"
                }
                if (isAddressNotKnown(policyType)) {
                    mtaErrorDetails =
                        appendWithSeparator(mtaErrorDetails, "address not known - ank")
                }
                if (!policyType.hasAddressWithPostCode()) {
                    mtaErrorDetails =
                        appendWithSeparator(
                            mtaErrorDetails,
                            "address not known - invalid address"
                        )
                }
            }
        }

        // Any error text forces type 0. For a started, non-lapsed policy with the flag set and no
        // address with a postcode, the details read "address not known - ank;address not known -
        // invalid address".
        if (mtaErrorDetails.isNotEmpty()) {
            addressType = 0
            mtaError = "push to generic call screen"
        }

        return MtaAddressType(addressType, mtaError, mtaErrorDetails)
    }

    fun isAddressMissing(membershipDetails: SignInDetails, role: String): Boolean {
        // The TPP role counts as missing, whatever the address.
        return when (membershipDetails.address.isNullOrBlank() || role == "TPP") {
            true -> true
            else -> false
        }
    }

    //Build Customer object with local records
    fun buildCustomerFromDetails(): Customer {
        // Builds a Customer back from the cache with a HOME and a CORR address sharing the same
        // line and postcode, one MOBL phone and one email; with no cache every field is null.
        return Customer().apply {
            val addressDetails = AddressDetails().apply {
                addressLine1 = cachedDetails?.address
                type = "HOME"
                pyPostalCode = cachedDetails?.postCode
            }
            val corrAddressDetails = AddressDetails().apply {
                addressLine1 = cachedDetails?.address
                type = "CORR"
                pyPostalCode = cachedDetails?.postCode
                addressNotKnownFlag = cachedDetails?.addressNotKnownFlag
            }
            addressList = arrayListOf(addressDetails, corrAddressDetails)
            firstName = cachedDetails?.firstName
            lastName = cachedDetails?.lastName
            title = cachedDetails?.title
            phoneList = listOf(
                PhoneDetails().apply {
                    phoneNumber = cachedDetails?.phone
                    type = "MOBL"
                }
            )
            emailList = listOf(
                EmailDetails().apply {
                    email = cachedDetails?.email
                }
            )
        }
    }


    //Find Gold or Silver user
    fun getBenefitsTitle(context: Context): String {
        // Only the exact value "GOLD" gets the gold title; anything else, null included, gets
        // silver.
        return when (getMembershipDetails().membershipCardType) {
            "GOLD" -> context.resources.getString(R.string.gold_member_benefits)
            else -> context.resources.getString(R.string.silver_member_benefits)
        }

    }


    /*List the names of the extra features included in the cover*/
    @JvmStatic
    fun listCoverFeatures(cover: PolicyCover?): List<String> {
        // Names are added in this fixed order, and a null cover gives an empty list; the staff,
        // life membership and roadside flags never add a name.
        return mutableListOf<String>().apply {
            cover?.let {
                if (it.isBrc)
                    this.add("Parts and garage")

                if (it.isEbc)
                    this.add("European breakdown cover")

                if (it.isCarGenie)
                    this.add("Car genie")

                if (it.isHomeStart)
                    this.add("At Home")

                if (it.isRelay)
                    this.add("National Recovery")

                if (it.isStayMobile)
                    this.add("Onward Travel")

                if(it.isSyreRia)
                    this.add("Smart breakdown")
            }
        }
    }
}
