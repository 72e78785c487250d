/*
 * Holds one vehicle's details together with its service, MOT, breakdown, insurance and tax
 * records. It also converts between this flat form and the nested VehicleInfo structure. A record
 * is built from a fleet id alone, from a DeviceVehicle or from a VehicleFindResult. The last two
 * fill in the vehicle details first and then call applyVehicleInfo, whose values replace what was
 * set before. toVehicleIdInfo and toVehicleInfo produce outgoing objects. The clear methods blank
 * one record group at a time.
 */
package app.model2

import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.Breakdown
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.CarInsurance
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.CarService
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.ExperianInfo
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.MOT
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleFindResult
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleIdInfo
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleInfo
import com.dormevio.android.dormevio.device.DeviceVehicle
import com.dormevio.android.dormevio.utils.TextHelper

/**
 * Class to contain vehicle records
 */
class VehicleRecord {
    //Service Records
    var serviceDueDate: String? = null
    var serviceGarage: String? = null
    var servicePhoneNumber: String? = null
    /**
     * Each last-modified stamp stays null until a source provides it, and toVehicleInfo sends a
     * null stamp as 0.
     */
    var serviceDateLastModified: Long? = null

    //MOT Records
    var motDueDate: String? = null
    var motGarage: String? = null
    var motPhoneNumber: String? = null
    var motDateLastModified: Long? = null
    /**
     * Set only by the find-result constructor: true when the MOT due date is non-empty.
     */
    var motDue: Boolean = false

    //Breakdown Records
    var breakdownPhoneNumber: String? = null
    var breakdownPolicyNumber: String? = null
    var breakdownCompany: String? = null
    var breakdownRenewalDate: String? = null
    var breakdownDateLastModified: Long? = null

    //Car Insurance Records
    var insuranceRenewalDate: String? = null
    var insurancePhoneNumber: String? = null
    var insurancePolicyNumber: String? = null
    var insuranceCompany: String? = null
    var insuranceDateLastModified: Long? = null

    // Tax renewal
    var taxRenewalDate: String? = null
    /**
     * Like motDue, this is set only from a find result: true when its tax renewal date is
     * non-empty.
     */
    var taxRenewalDue: Boolean = false

    var index: Int = 0
    var timestamp: Long = 0

    /**
     * Null when no VehicleInfo has been applied or its type was null, in which case
     * toVehicleIdInfo sends zero ids.
     */
    var vehicleType: String? = null
    var vehicleId: Long = 0
    var localVehicleId: Int = 0
    var stockImageUrl: String? = null
    var dateLastModified: Long = 0
    var registration: String = ""
    var colour: String? = null
    var makeModel: String? = null
    var make: String? = null
    var model: String? = null
    var vin: String? = null
    var dateFirstRegistered: String? = null
    var yearOfManufacture: Int? = null
    var transmission: String? = null
    var engineNumber: String? = null
    var engineSize: String? = null
    var fuel: String? = null
    var vehicleName: String? = null
    var photo: String? = null

    /**
     * Declared nullable with an empty default, but every constructor assigns the String passed in.
     */
    var fleetId: String? = ""
    var modified: Boolean = false

    // Vehicle record with only a fleet id.
    constructor(fID: String) {
        registration = ""
        fleetId = fID
    }

    /**
     * Uses the device's reg as both registration and vehicle name. applyVehicleInfo then overrides
     * these when the device carries a VehicleInfo.
     */
    constructor(vehicleToPush: DeviceVehicle, fID: String) {
        registration = ""
        val vReg = vehicleToPush.reg
        registration = vReg
        vehicleName = vReg
        colour = vehicleToPush.colour
        makeModel = vehicleToPush.makeModel
        make = vehicleToPush.make
        model = vehicleToPush.model
        vin = vehicleToPush.vin
        dateFirstRegistered = vehicleToPush.dateFirstRegistered
        // When TextHelper reports the year null or empty, 0 is stored. Otherwise the text is
        // parsed with toInt, so "2015" gives 2015 and non-numeric text throws
        // NumberFormatException.
        yearOfManufacture = if (TextHelper.isNullOrEmpty(vehicleToPush.yearOfManufacture)) 0 else vehicleToPush.yearOfManufacture.toInt()
        transmission = vehicleToPush.transmission
        engineNumber = vehicleToPush.engineNumber
        engineSize = vehicleToPush.engineSize
        fuel = vehicleToPush.fuel
        photo = vehicleToPush.photo
        modified = false

        fleetId = fID
        applyVehicleInfo(vehicleToPush.vehicleInfo)
    }

    /**
     * Without the info block, registration starts empty and the other vehicle details stay null
     * until applyVehicleInfo runs.
     */
    constructor(findResult: VehicleFindResult, fID: String) {
        registration = ""
        val info: ExperianInfo? = findResult.experianInfo

        if (info != null) {
            val reg: String? = info.vehicleReg
            // A null reg leaves registration empty, and the VehicleInfo plate can still replace it
            // later.
            registration = reg ?: ""
            colour = info.color
            makeModel = info.makeModel
            make = info.make
            model = info.model
            vin = info.vin
            dateFirstRegistered = info.dateFirstRegistered
            yearOfManufacture = info.yearOfManufacture
            transmission = info.transmission
            engineNumber = info.engineNumber
            engineSize = info.engineSize
            fuel = info.fuel
        }
        fleetId = fID
        modified = false
        // Set before applyVehicleInfo, which replaces it with info.vehicleName whenever a
        // VehicleInfo is present, even when that name is null.
        vehicleName = registration
        applyVehicleInfo(findResult.vehicleInfo)
        // The due flags are derived after applying. A non-empty tax renewal date makes
        // taxRenewalDue true, and a missing MOT block leaves motDue false.
        if (findResult.vehicleInfo != null) {
            taxRenewalDue = !TextHelper.isNullOrEmpty(findResult.vehicleInfo!!.taxRenewalDate)
            if (findResult.vehicleInfo!!.mot != null) {
                motDue = !TextHelper.isNullOrEmpty(findResult.vehicleInfo!!.mot!!.dueDate)
            }
        }
    }

    /**
     * A null info changes nothing. Plate, tax date and the MOT and service due dates keep their
     * old values when the new ones are null. Type, ids, name, stock image and the other record
     * fields are overwritten, even with null.
     */
    fun applyVehicleInfo(info: VehicleInfo?) {
        if (info != null) {
            vehicleType = info.type
            vehicleId = info.vehicleId
            vehicleName = info.vehicleName
            localVehicleId = info.localVehicleId
            val reg: String? = info.plate
            registration = reg ?: registration
            stockImageUrl = info.stockImageURL
            val taxDate = info.taxRenewalDate
            taxRenewalDate = taxDate ?: taxRenewalDate
            // The source stamp is a nullable Number narrowed to Long, and null keeps the current
            // dateLastModified.
            val date: Number? = info.dateLastModified
            if (date != null) {
                dateLastModified = date.toLong()
            }

            val mot: MOT? = info.mot
            if (mot != null) {
                val mDate = mot.dueDate
                motDueDate = mDate ?: motDueDate
                motGarage = mot.garage
                motPhoneNumber = mot.phoneNumber
                motDateLastModified = mot.dateLastModified
            }

            val carService: CarService? = info.carService
            if (carService != null) {
                val sDate = carService.dueDate
                serviceDueDate = sDate ?: serviceDueDate
                serviceGarage = carService.garage
                servicePhoneNumber = carService.phoneNumber
                serviceDateLastModified = carService.dateLastModified
            }

            // Breakdown and insurance are copied whole, so a null renewal date in the source
            // clears the stored one.
            val breakdown: Breakdown? = info.breakdown
            if (breakdown != null) {
                breakdownPhoneNumber = breakdown.phoneNumber
                breakdownPolicyNumber = breakdown.policyNumber
                breakdownCompany = breakdown.company
                breakdownRenewalDate = breakdown.renewalDate
                breakdownDateLastModified = breakdown.dateLastModified
            }

            val carInsurance: CarInsurance? = info.carInsurance
            if (carInsurance != null) {
                insuranceRenewalDate = carInsurance.renewalDate
                insurancePhoneNumber = carInsurance.phoneNumber
                insurancePolicyNumber = carInsurance.policyNumber
                insuranceCompany = carInsurance.company
                insuranceDateLastModified = carInsurance.dateLastModified
            }
        }
    }

    /**
     * Until a vehicle type is known, ids and stamp are sent as 0, 0 and null, whatever the fields
     * hold. After that, the stored ids and dateLastModified are used.
     */
    fun toVehicleIdInfo(): VehicleIdInfo {
        return if (this.vehicleType == null) {
            // No vehicle type yet, so no `lastModified` set
            VehicleIdInfo(registration, 0, 0, null)
        } else {
            VehicleIdInfo(registration, vehicleId, localVehicleId, dateLastModified)
        }
    }

    /**
     * Always builds all four nested records, even when their fields are null, so the result never
     * carries a null breakdown, insurance, MOT or service.
     */
    fun toVehicleInfo(): VehicleInfo {
        val vi = VehicleInfo()
        vi.type = vehicleType
        vi.vehicleId = vehicleId
        vi.vehicleName = vehicleName
        vi.localVehicleId = localVehicleId
        vi.plate = registration
        vi.stockImageURL = stockImageUrl
        vi.taxRenewalDate = taxRenewalDate
        vi.dateLastModified = dateLastModified

        val breakdown = Breakdown()
        breakdown.company = breakdownCompany
        breakdown.dateLastModified = breakdownDateLastModified ?: 0
        breakdown.phoneNumber = breakdownPhoneNumber
        breakdown.policyNumber = breakdownPolicyNumber
        breakdown.renewalDate = breakdownRenewalDate
        vi.breakdown = breakdown

        val insurance = CarInsurance()
        insurance.company = insuranceCompany
        insurance.dateLastModified = insuranceDateLastModified ?: 0
        insurance.phoneNumber = insurancePhoneNumber
        insurance.policyNumber = insurancePolicyNumber
        insurance.renewalDate = insuranceRenewalDate
        vi.carInsurance = insurance

        val mot = MOT()
        mot.dateLastModified = motDateLastModified ?: 0
        mot.dueDate = motDueDate
        mot.garage = motGarage
        mot.phoneNumber = motPhoneNumber
        vi.mot = mot

        val service = CarService()
        service.dateLastModified = serviceDateLastModified ?: 0
        service.dueDate = serviceDueDate
        service.garage = serviceGarage
        service.phoneNumber = servicePhoneNumber
        vi.carService = service

        return vi
    }

    /**
     * Each clear method blanks the visible fields of one group but keeps its last-modified stamp,
     * which toVehicleInfo still sends.
     */
    fun clearInsurance() {
        insuranceCompany = null
        insurancePhoneNumber = null
        insurancePolicyNumber = null
        insuranceRenewalDate = null
    }

    /**
     * motDue is left as it was.
     */
    fun clearMot() {
        motDueDate = null
        motGarage = null
        motPhoneNumber = null
    }

    fun clearCarService() {
        serviceDueDate = null
        serviceGarage = null
        servicePhoneNumber = null
    }

}
