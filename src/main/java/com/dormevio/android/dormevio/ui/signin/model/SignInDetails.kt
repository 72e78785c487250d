/*
 * Holds a member's sign-in profile and derives from it the display text, string resource ids,
 * scheme codes and yes/no checks that screens read. The profile is filled either by Gson from
 * JSON, where most fields accept their full key or a short alternate key, or through the setters.
 * Most derived values read the same few fields: membership type, policy type, customer group,
 * source system, membership role and card type. Changing one of those through its setter therefore
 * changes every check built on it. Getters for several string and list fields turn a stored null
 * into "" or an empty list, and isLapsed and lapsedStatus also write the card type.
 */
package com.dormevio.android.dormevio.ui.signin.model

import com.google.gson.annotations.SerializedName
import com.dormevio.android.aalib.retrofit.entities.connectedcar.ConnectedDevice
import com.dormevio.android.aalib.retrofit.entities.mobile.ContactInfo
import com.dormevio.android.aalib.retrofit.entities.mobile.Cover
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.DateTimeUtils
import com.dormevio.android.dormevio.utils.TextHelper
import app.activation.FaultDisplayHelper
import validation3.InputValidator
import java.util.Locale

/**
 * The private constructor means code outside the class gets instances only from Gson or from
 * createDefault and getInstance, which also attach an empty Cover.
 */
class SignInDetails private constructor() {

    /**
     * Gson reads this from either "email" or "h" and writes it back under "email"; the getter
     * hands callers "" in place of a stored null.
     */
    @SerializedName(alternate = ["h"], value = "email")
    var email: String? = null
        get() = field.orEmpty()
        private set

    @SerializedName(alternate = ["n"], value = "phone")
    var phone: String? = null
        private set

    // Postal code for the policy holder
    @SerializedName(alternate = ["m"], value = "postCode")
    var postCode: String? = null
        private set

    @SerializedName(alternate = ["d"], value = "namesOnCard")
    private var namesOnCard: List<String>? = null

    @SerializedName(alternate = ["o"], value = "membershipCardType")
    var membershipCardType: String? = null
        get() = field.orEmpty()
        private set

    @SerializedName("policyType")
    private var policyType: String? = null

    @SerializedName("purchaseDate")
    private var purchaseDate: Long = 0

    @SerializedName("sourceOfBusiness")
    private var sourceOfBusiness: String? = null

    // Expiry Date of Cover
    @SerializedName(alternate = ["b"], value = "expiryDate")
    var expiryDate: Long = 0
        private set

    // Start date of cover
    @SerializedName(alternate = ["f"], value = "startDate")
    var startDate: Long = 0
        private set

    /**
     * Zero stands for no inception date, and effectiveStartDate then falls back to startDate.
     */
    @SerializedName("policyInceptionDate")
    private var policyInceptionDate: Long = 0

    @SerializedName("membershipType")
    private var membershipType: String? = null

    @SerializedName(alternate = ["c"], value = "membershipNo")
    var membershipNo: String? = null
        get() = field.orEmpty()
        private set

    @SerializedName(alternate = ["g"], value = "vehicles")
    var vehicles: List<String>? = null
        get() = field ?: emptyList()
        private set

    @SerializedName("brcVehicles")
    private var brcVehicles: List<String>? = null

    @SerializedName(alternate = ["p"], value = "cover")
    var cover: Cover? = null
        private set

    @SerializedName(alternate = ["a"], value = "appFeatures")
    private var appFeatures: List<String>? = null

    @SerializedName(alternate = ["mt"], value = "membershipTier")
    var membershipTier: String? = null
        get() = field.orEmpty()
        private set

    @SerializedName(alternate = ["e"], value = "customerGroup")
    var customerGroup: String? = null
        get() = field.orEmpty()
        private set

    @SerializedName(alternate = ["s"], value = "someOtherHelpNumber")
    var someOtherHelpNumber: String? = null
        private set

    @SerializedName(alternate = ["i"], value = "aaPackage")
    private var aaPackage: String? = null

    @SerializedName("vehicleHolding")
    var vehicleHolding: String? = null
        get() = field.orEmpty()
        private set

    /**
     * This and the other three help numbers can be overwritten by updateHelpNumbersFromContacts,
     * which maps contact keys onto them.
     */
    @SerializedName(alternate = ["q"], value = "breakdownHelpNumber")
    var breakdownHelpNumber: String? = null
        private set

    @SerializedName(alternate = ["r"], value = "accidentHelpNumber")
    var accidentHelpNumber: String? = null
        private set

    @SerializedName(alternate = ["t"], value = "customerServiceHelpNumber")
    var customerServiceHelpNumber: String? = null
        private set

    @SerializedName("address")
    var address: String? = null
        get() = field.orEmpty()
        private set

    @SerializedName("sourceSystem")
    private var sourceSystem: String? = null

    @SerializedName(alternate = ["u"], value = "addressNotKnown")
    private var addressNotKnown: String? = null

    @SerializedName(alternate = ["l"], value = "firstName")
    var firstName: String? = null
        private set

    @SerializedName(alternate = ["j"], value = "lastName")
    var lastName: String? = null
        private set

    @SerializedName(alternate = ["k"], value = "title")
    var title: String? = null
        private set

    @SerializedName("membershipRole")
    var membershipRole: String? = null
        get() = field.orEmpty()
        private set

    fun setMembershipRole(role: String?) {
        membershipRole = role
    }

    @SerializedName("serviceAbuseIndicator")
    private var serviceAbuseIndicator: Boolean = false

    @SerializedName("contactList")
    private var contactList: List<ContactInfo>? = null

    @SerializedName("connectedList")
    var connectedDevices: List<ConnectedDevice>? = null
        get() = field ?: ArrayList()
        private set

    // Getter / Setter methods
    val policyHolderStatus: String
        get() {
        // An empty role gives "Unknown" and exactly "MPH" gives "policy holder". Any other value,
        // including "mph" in lower case, gives "not policy holder".
        return when {
            TextHelper.isNullOrEmpty(membershipRole.orEmpty()) -> "Unknown"
            membershipRole.orEmpty() == "MPH" -> "policy holder"
            else -> "not policy holder"
        }
    }

    fun setMembershipTier(tier: String?) {
        membershipTier = tier
    }

    fun setMembershipType(type: String?) {
        membershipType = type
    }

    /**
     * Upper-cased with the UK locale so that the type comparisons below ignore case; a null type
     * stays null.
     */
    val membershipTypeUpper: String? get() = membershipType?.uppercase(Locale.UK)

    fun setNamesOnCard(list: List<String>?) {
        // Entries that TextHelper.isNullOrEmpty accepts are dropped, so ["A", "", "B"] is stored
        // as ["A", "B"], and a null list is stored as an empty list.
        namesOnCard = list?.filterNot { TextHelper.isNullOrEmpty(it) } ?: emptyList()
    }

    /** The names printed on the membership card: the drivers the cover names. */
    fun getNamedDrivers(): List<String>? = namesOnCard

    val coverNameResId: Int
        get() {
        // Because the match uses the upper-cased type, "single" and "SINGLE" both pick the
        // cover-for-you string; a null or unlisted type falls through to the family cover string.
        return when (membershipTypeUpper) {
            "SINGLE"  -> R.string.cover_for_you_policy
            "BASIC"   -> R.string.basic_cover_primary
            "JOINT"   -> R.string.joint_cover_primary
            "VEHICLE" -> R.string.vehicle_cover_primary
            else      -> R.string.family_cover_primary
        }
    }

    fun setPhone(value: String?) { phone = value }

    fun setPolicyInceptionDate(value: Long) { policyInceptionDate = value }

    val effectiveStartDate: Long
        get() {
        return if (policyInceptionDate == 0L) startDate else policyInceptionDate
    }

    fun setPolicyType(value: String?) { policyType = value }

    val coverDescriptionResId: Int
        get() {
        // Bank-scheme members get the generic breakdown string before the policy type is read, so
        // a bank member whose policy type is "MOTOR" still sees breakdown cover.
        if (isBankScheme()) return R.string.breakdown_cover
        return when (policyTypeOrEmpty) {
            "EBC"   -> R.string.european_breakdown_cover
            "MOTOR" -> R.string.car_insurance
            "HOME", "HER" -> R.string.home_insurance
            else    -> coverNameResId
        }
    }

    fun setPostCode(value: String?) { postCode = value }

    val policyTypeOrEmpty: String get() = policyType.orEmpty()

    fun setPurchaseDate(value: Long) { purchaseDate = value }

    fun setSourceOfBusiness(value: String?) { sourceOfBusiness = value }

    val firstActiveVrn: String?
        get() {
        // Takes the first device whose status is non-empty and not exactly "BLOCKED", and returns
        // its vrn even when that is null rather than moving on to a later device.
        return connectedDevices.orEmpty()
            .firstOrNull { !TextHelper.isNullOrEmpty(it.status) && it.status != "BLOCKED" }
            ?.vrn
    }

    fun setSourceSystem(value: String?) { sourceSystem = value }

    fun setStartDate(value: Long) { startDate = value }

    fun setTitle(value: String?) { title = value }

    val sourceSystemUpper: String?
        get() {
        // An empty or null source system gives "", so comparisons against "STRATA" never meet
        // null.
        return if (TextHelper.isNullOrEmpty(sourceSystem)) "" else sourceSystem?.uppercase(Locale.UK)
    }

    fun setVehicleHolding(value: String?) { vehicleHolding = value }

    fun setVehicles(value: List<String>?) { vehicles = value }

    val schemeDisplayName: String
        get() {
        // Maps the customer group code to a display name, and unlisted codes give "". For "PERS"
        // the policy type decides: empty or "ROAD" gives "Road", "EBC" gives the European text,
        // and anything else gives "Insurance".
        return when (customerGroup.orEmpty()) {
            "BOS"   -> "Bank of Scotland"
            "BOSG"  -> "Bank of Scotland Gold"
            "BOSP"  -> "Bank of Scotland Platinum"
            "BOSR"  -> "Bank of Scotland Premier"
            "BOSS"  -> "Bank of Scotland Silver"
            "GOLD"  -> "Lloyds Gold"
            "HALI"  -> "Halifax"
            "LTSB"  -> "Lloyds Select"
            "NBS"   -> "nationwide"
            "NWGB"  -> "NATWEST BLACK"
            "NWGP"  -> "NATWEST PLATINUM"
            "PERS"  -> when {
                TextHelper.isNullOrEmpty(policyTypeOrEmpty)
                        || policyTypeOrEmpty == "ROAD" -> "Road"
                policyTypeOrEmpty == "EBC"             -> "EBC (European Breakdown Cover)"
                else                                        -> "Insurance"
            }
            "PLAT"  -> "Lloyds Platinum"
            "PRE"   -> "Lloyds Premier"
            "RBSB"  -> "ROYAL BANK OF SCOTLAND BLACK"
            "RBSP"  -> "ROYAL BANK OF SCOTLAND PLATINUM"
            "SILV"  -> "Lloyds Silver"
            "VGO"   -> "TSB Gold"
            "VPL"   -> "TSB Platinum"
            "VPR"   -> "TSB Premier"
            "VSE"   -> "TSB Select"
            "VSI"   -> "TSB Silver"
            "BEAM"  -> "phoenix"
            else    -> ""
        }
    }

    /**
     * A start date of 0 always counts as started, since 0 is not after the current time.
     */
    fun isStarted(): Boolean = startDate <= System.currentTimeMillis()

    fun hasConnectedDevices(): Boolean = connectedDevices.orEmpty().isNotEmpty()

    fun hasAddressWithPostCode(): Boolean {
        // A comma in the address is taken as the sign of a full multi-part address; both it and a
        // non-empty post code are required.
        return !postCode.isNullOrEmpty() && address.orEmpty().contains(",")
    }

    fun isBankScheme(): Boolean = isBankSchemeCode(customerGroup.orEmpty())

    fun isBankSchemeCode(code: String?): Boolean {
        // This is an exact, case-sensitive match, so "bos" and null both give false; "PERS" and
        // "BEAM" are not in the list.
        return code in listOf(
            "BOSG", "BOS", "BOSS", "BOSP", "BOSR", "BOSG",
            "VSI", "VPL", "VPR", "VSE", "VGO", "LTSB",
            "GOLD", "SILV", "PLAT", "PRE", "HALI",
            "NWGB", "NWGP", "RBSB", "RBSP", "NBS"
        )
    }

    fun isMphMotor(): Boolean {
        // Source system is compared upper-cased, so "strata" in any case excludes the member.
        return sourceSystemUpper != "STRATA"
                && membershipRole.orEmpty() == "MPH"
                && policyTypeOrEmpty == "MOTOR"
    }

    fun hasVehicleRegistration(reg: String): Boolean {
        for (vehicle in vehicles.orEmpty()) {
            // Regex(" ") removes only ordinary spaces, so a stored "AB12 CDE" matches reg
            // "AB12CDE", but a tab is kept. The comparison is case-sensitive, so "ab12cde" does
            // not match.
            if (Regex(" ").replace(vehicle, "") == reg) return true
        }
        // brcVehicleRegs has already stripped all whitespace, so this replace changes
        // nothing.
        for (vehicle in brcVehicleRegs) {
            if (Regex(" ").replace(vehicle, "") == reg) return true
        }
        return false
    }

    fun isLapsed(): Boolean {
        // Any of these four card types, in any case, counts as lapsed without looking at dates.
        when (membershipCardType.orEmpty().uppercase(Locale.UK)) {
            "LAPSED", "CANCELLED", "EXPIRED", "SUSPENDED" -> return true
        }
        // Otherwise a positive expiry date for which DateTimeUtils.daysUntil is negative, on a
        // recognised status, counts as lapsed. It also overwrites the card type with "EXPIRED", so
        // later reads of membershipCardType, lapsedStatus and memberStatus see that value. An
        // expiry of 0 means no expiry.
        if (expiryDate > 0 && DateTimeUtils.daysUntil(expiryDate) < 0 && hasRecognisedStatus()) {
            membershipCardType = "EXPIRED"
            return true
        }
        return false
    }

    val lapsedStatus: String
        get() {
        // Runs the same tests as isLapsed but returns the stored card type in lower case, so
        // "Cancelled" gives "cancelled". It returns "" when not lapsed and, like isLapsed, may
        // store "EXPIRED".
        when (membershipCardType.orEmpty().uppercase(Locale.UK)) {
            "LAPSED", "CANCELLED", "EXPIRED", "SUSPENDED" ->
                return membershipCardType.orEmpty().lowercase(Locale.UK)
        }
        if (expiryDate > 0 && DateTimeUtils.daysUntil(expiryDate) < 0 && hasRecognisedStatus()) {
            membershipCardType = "EXPIRED"
            return "EXPIRED".lowercase(Locale.UK)
        }
        return ""
    }

    fun isAaRoadMphPolicy(): Boolean {
        // schemeCode returns "AA" for any non-empty group outside its own list, so a "PERS" member
        // passes this check; an empty group gives "" and fails.
        return schemeCode == "AA"
                && policyTypeOrEmpty == "ROAD"
                && membershipRole.orEmpty() == "MPH"
    }

    // In case 'addressNotKnown' saved as null or anything other than "true" revert to "false"
    val addressNotKnownFlag: String
        get() {
        // For example "TRUE" gives "true", "yes" gives "false", and null gives "false" because the
        // null-safe equals treats null as unequal.
        val normalized = addressNotKnown?.lowercase(Locale.UK)
        return if (normalized.equals("true", ignoreCase = true)) "true" else "false"
    }

    fun hasActiveOwnedDevice(): Boolean {
        // Needs a status of exactly "ACTIVE" and the device's owner flag set; "active" in lower
        // case does not count.
        return connectedDevices.orEmpty().any {
            !TextHelper.isNullOrEmpty(it.status) && it.status == "ACTIVE" && it.owner
        }
    }

    val allVrns: List<String>
        get() {
        // The set removes exact duplicates only. Vehicles keep their spaces while BRC
        // registrations are stripped, so "AB12 CDE" and "AB12CDE" can both appear. The result
        // follows the HashSet's order, not the input order.
        val vrns = HashSet<String>()
        vrns.addAll(vehicles.orEmpty())
        vrns.addAll(brcVehicleRegs)
        // The ready device's registration is added only when FaultDisplayHelper returns a device
        // and its vrn is non-null.
        FaultDisplayHelper.getReadyDevice(this)?.vrn?.let { vrns.add(it) }
        return ArrayList(vrns)
    }

    fun hasReadyDevice(): Boolean {
        return connectedDevices.orEmpty().any {
            !TextHelper.isNullOrEmpty(it.status) && it.status == "READY"
        }
    }

    val brcVehicleRegs: List<String>
        get() {
        // "\\s+" removes every run of whitespace, tabs included, so " AB12\tCDE " becomes
        // "AB12CDE"; a null list gives an empty list.
        return brcVehicles?.map { Regex("\\s+").replace(it, "") } ?: emptyList()
    }

    fun isStrataPersonalMotorOrHome(): Boolean {
        return sourceSystemUpper == "STRATA"
                && customerGroup.orEmpty() == "PERS"
                && policyTypeOrEmpty in listOf("MOTOR", "HOME")
    }

    fun isPersonalMotor(): Boolean {
        // The helper already limits the policy type to MOTOR or HOME, so this only adds the MOTOR
        // restriction.
        return isStrataPersonalMotorOrHome() && policyTypeOrEmpty == "MOTOR"
    }

    val validPhone: String?
        get() {
        // Returns null when the phone is null, blank, or rejected by InputValidator.isValid;
        // otherwise it returns the stored value unchanged.
        return phone?.takeIf {
            it.isNotBlank() && InputValidator.getInstance().isValid(9, it)
        }
    }

    fun isBeamCustomer(): Boolean = customerGroup.orEmpty().equals("BEAM", ignoreCase = true)

    fun hasRegisteredDevice(): Boolean {
        // The list check runs first, so FaultDisplayHelper.getActiveDevice is called only when at
        // least one device is stored.
        return hasConnectedDevices() && FaultDisplayHelper.getActiveDevice(this) != null
    }

    /**
     * A vehicle membership covers its named vehicles only, so adding a vehicle first shows that
     * the cover will not change.
     */
    fun shouldShowAddVehicleNotice(): Boolean = membershipTypeUpper == "VEHICLE"

    fun hasVehicles(): Boolean = vehicles.orEmpty().isNotEmpty()

    fun isNotRoadPolicy(): Boolean = policyTypeOrEmpty != "ROAD"

    fun hasRecognisedStatus(): Boolean {
        // A non-blank card type decides on its own. Listed values pass in any case, and others
        // such as "NON-MEMBER" fail even when the policy type would pass. Only an empty or blank
        // card type falls through to the policy type, so "" with "HOME" gives true.
        val statusNotSet = membershipCardType.orEmpty()
        if (statusNotSet.isNotBlank()) {
            return statusNotSet.uppercase(Locale.UK) in listOf(
                "GOLD", "SILVER", "STANDARD", "MEMBER2",
                "EXPIRED", "CANCELLED", "SUSPENDED", "LAPSED"
            )
        }
        if (!TextHelper.isNullOrEmpty(policyTypeOrEmpty)) {
            return policyTypeOrEmpty in listOf("MOTOR", "EBC", "HER", "HOME")
        }
        return false
    }


    val usableVrns: List<String?>
        get() {
        // Keeps every device with a non-empty status other than "BLOCKED", and the list may
        // contain null vrns.
        return connectedDevices.orEmpty()
            .filter { !TextHelper.isNullOrEmpty(it.status) && it.status != "BLOCKED" }
            .map { it.vrn }
    }

    fun setAaPackage(value: String?) { aaPackage = value }

    fun setAddress(value: String?) { address = value }

    fun setAddressNotKnown(value: String?) { addressNotKnown = value }

    val schemeCode: String
        get() {
        if (customerGroup.orEmpty().isEmpty()) return ""
        // Several group codes collapse into one scheme code, for example five codes into "BOS".
        // Every unlisted non-empty group, including "PERS", becomes "AA".
        return when (customerGroup.orEmpty()) {
            "BEAM"               -> "PHOENIX"
            "RBSP"               -> "RBSPLAT"
            "RBSB"               -> "RBSBLACK"
            "NBS"                -> "NATIONWIDE"
            "BOSG", "BOSP",
            "BOSR", "BOSS", "BOS" -> "BOS"
            "NWGB"               -> "NWBLACK"
            "NWGP"               -> "NWPLAT"
            "GOLD", "SILV",
            "PLAT", "LTSB",
            "PRE"                -> "LLOYDS"
            "HALI"               -> "HALI"
            else                 -> "AA"
        }
    }

    fun setAppFeatures(value: List<String>?) { appFeatures = value }

    /** True when the app features that the membership lookup sends include the patrol. */
    fun hasPatrol(): Boolean = appFeatures.orEmpty().any { it.equals("PATROL", ignoreCase = true) }

    /** True when the membership lookup flags the member for abuse of the service. */
    fun isServiceAbuseFlagged(): Boolean = serviceAbuseIndicator

    fun setBrcVehicles(value: List<String>?) { brcVehicles = value }

    fun setConnectedDevices(list: List<ConnectedDevice>?) { connectedDevices = list }

    fun setContactList(list: List<ContactInfo>?) { contactList = list }

    fun updateHelpNumbersFromContacts() {
        // A null list leaves the numbers as they were, and null keys are skipped. Keys match
        // regardless of case and unmatched keys are ignored. When two entries share a key, the
        // later one wins, and numbers no contact names keep their earlier values.
        contactList?.forEach { contactInfo ->
            contactInfo.key?.let {
                when {
                    it.equals("BreakdownApp", ignoreCase = true) ->
                        breakdownHelpNumber = contactInfo.value
                    it.equals("AccidentManagement", ignoreCase = true) ->
                        accidentHelpNumber = contactInfo.value
                    it.equals("MembershipRenewal", ignoreCase = true) ->
                        someOtherHelpNumber = contactInfo.value
                    it.equals("CarInsurance", ignoreCase = true) ->
                        customerServiceHelpNumber = contactInfo.value
                }
            }
        }
    }

    val fullName: String
        get() {
        // Null and blank parts are dropped and the rest are joined with single spaces, so a title
        // and last name alone give two words; all empty gives "".
        return listOf(title, firstName, lastName)
            .filter { !it.isNullOrBlank() }
            .joinToString(" ")
    }

    fun setCover(value: Cover?) { cover = value }

    val displayVehicle: String?
        get() {
        // For a vehicle membership this shows the first registration as stored, or "" when there
        // is none. Other types show the full name upper-cased in the device's default locale
        // rather than the UK locale used elsewhere.
        return if (membershipTypeUpper == "VEHICLE") {
            if (vehicles.orEmpty().isNotEmpty()) vehicles.orEmpty()[0] else ""
        } else {
            fullName.uppercase(Locale.getDefault())
        }
    }

    fun setCustomerGroup(value: String?) { customerGroup = value }

    val firstReadyVrn: String
        get() {
        // Only the first READY device is used, matched exactly; if its vrn is null the result is
        // "", even when a later ready device has one.
        return connectedDevices.orEmpty()
            .filter { it.status == "READY" }
            .map { it.vrn }
            .firstOrNull() ?: ""
    }

    fun setEmail(value: String?) { email = value }

    fun setExpiryDate(value: Long) { expiryDate = value }

    val memberStatus: String
        get() {
        // isLapsed may first store "EXPIRED", so an expired member with a recognised status reads
        // "expired".
        if (isLapsed()) return membershipCardType.orEmpty().lowercase(Locale.UK)
        // When not lapsed, "NON-MEMBER" or "ERROR" in any case gives "non-member" and any other
        // non-empty type gives "member". An empty type gives a single space, not "".
        return if (!TextHelper.isNullOrEmpty(membershipCardType.orEmpty())) {
            if (membershipCardType.orEmpty().uppercase(Locale.UK) == "NON-MEMBER"
                || membershipCardType.orEmpty().uppercase(Locale.UK) == "ERROR"
            ) "non-member" else "member"
        } else " "
    }

    fun setFirstName(value: String?) { firstName = value }

    fun setLastName(value: String?) { lastName = value }

    fun setMembershipCardType(value: String?) { membershipCardType = value }

    fun applyCdlPrefix(number: String?): String {
        var membershipNo = number
        // For personal motor policies the "CDLMOBILE-" prefix is added; otherwise a null number
        // becomes "" and any other number is returned unchanged.
        if (isPersonalMotor()) membershipNo = "CDLMOBILE-" + membershipNo
        else if (membershipNo == null) membershipNo = ""
        return membershipNo
    }

    fun setMembershipNo(value: String?) { membershipNo = value }

    companion object {
        @JvmStatic
        fun getInstance(): SignInDetails {
            // Each call builds a new instance rather than returning a shared one.
            return createDefault()
        }

        fun createDefault(): SignInDetails {
            val m = SignInDetails()
            // Only the cover is given a default; every other field starts as null, zero or false.
            m.setCover(Cover())
            return m
        }
    }
}
