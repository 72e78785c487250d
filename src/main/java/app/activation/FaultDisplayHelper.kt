/*
 * Maps vehicle fault codes and warning-light codes to icons and label strings, looks up, checks
 * and updates the connected devices held on the sign-in details, and builds the intent that opens
 * the fault screens. Icon lookups go through loadDrawable, the two tint helpers or
 * createPlaceholderDrawable, and each call builds new drawables. The device methods walk
 * connectedDevices in list order and compare registrations case-insensitively with Locale.UK.
 * activateDevice changes matching entries in place and then hands the whole details object to
 * MembershipHelper.setMembershipDetails. buildFaultIntent picks the detail screen or the list
 * screen from the combined count of faults and indicators.
 */
package app.activation

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.gson.Gson
import com.dormevio.android.aalib.retrofit.entities.connectedcar.ConnectedDevice
import com.dormevio.android.aalib.retrofit.entities.connectedcar.SmartFault
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaFaultsActivity
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaFaultsDetailActivity

import java.util.Locale

import app.model2.VehicleRecord

import app.membership.MembershipHelper

import icons.ViewBitmapGenerator

/**
 * Holds no state, and every member sits in the companion object, so callers use it as
 * FaultDisplayHelper.method(...) without an instance.
 */
class FaultDisplayHelper {

    companion object {

        /**
         * Chooses the icon from the first character of the code only, so "P0301" gives "p" and the
         * black-tinted engine icon, and any other letter or digit gives a black "?" placeholder;
         * the code must have at least one character, since substring(0, 1) throws on an empty
         * string.
         */
        fun getFaultCodeIcon(context: Context, code: String): Drawable? {
            val drawable: Drawable
            // A fixed locale keeps the lowercase mapping the same on every device, whatever
            // language the phone is set to.
            val faultCodePrefix = code.substring(0, 1).lowercase(Locale.UK)

            when (faultCodePrefix) {
                "p" -> {
                    drawable = getBlackTintedDrawable(context, R.drawable.ic_eml)
                }

                "b" -> {
                    drawable = getBlackTintedDrawable(context, R.drawable.ic_faultbody)
                }

                "c" -> {
                    drawable = getBlackTintedDrawable(context, R.drawable.ic_faultchassis)
                }

                "u" -> {
                    drawable = getBlackTintedDrawable(context, R.drawable.ic_faultusernetwork)
                }

                else -> {
                    drawable = createPlaceholderDrawable(context, R.color.fault_black); // placeholder
                }
            }

            return drawable;
        }

        /**
         * Uses the same first-letter rule as getFaultCodeIcon, but checks for an empty code first,
         * so "" returns fault_code_unknown instead of throwing. For example, "C1234" gives
         * fault_code_braking_steering, and "X99" falls through the when and keeps the unknown
         * default.
         */
        fun getFaultCodeLabelRes(code: String): Int {
            if (TextUtils.isEmpty(code)) return R.string.fault_code_unknown

            var stringID = R.string.fault_code_unknown
            val faultCodePrefix = code.substring(0, 1).lowercase(Locale.UK)

            when (faultCodePrefix) {
                "p" -> stringID = R.string.fault_code_engine_gearbox
                "b" -> stringID = R.string.fault_code_interior_safety
                "c" -> stringID = R.string.fault_code_braking_steering
                "u" -> stringID = R.string.fault_code_vehicle
            }

            return stringID;
        }

        /**
         * Matches the whole code exactly and is case-sensitive, so "abs" reaches the yellow "?"
         * placeholder rather than the ABS icon. OIL_PRESSURE and AIRBAG are tinted red, and the
         * rest are loaded untinted.
         */
        fun getWarningLightIcon(context: Context, code: String): Drawable? {
            val drawable: Drawable
            when (code) {
                "ABS" -> {
                    drawable = loadDrawable(context, R.drawable.ic_abs)
                }

                "TPMS" -> {
                    drawable = loadDrawable(context, R.drawable.ic_tyrepressure)
                }

                "BRAKEPAD" -> {
                    drawable = loadDrawable(context, R.drawable.ic_brakepads)
                }

                "OIL_LEVEL" -> {
                    drawable = loadDrawable(context, R.drawable.ic_oil_level)
                }

                "OIL_PRESSURE" -> {
                    drawable = getRedTintedDrawable(context, R.drawable.ic_oil)
                }

                "COOLANT_TEMP" -> {
                    // Has the same effect as loadDrawable: an untinted icon, and a throw if the
                    // resource cannot be loaded.
                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_coolant)!!
                }

                "COOLANT_LEVEL" -> {
                    drawable = loadDrawable(context, R.drawable.ic_coolant2)
                }

                "COIL" -> {
                    drawable = loadDrawable(context, R.drawable.ic_glowplug)
                }

                "DPF" -> {
                    drawable = loadDrawable(context, R.drawable.ic_dpf)
                }

                "MIL" -> {
                    drawable = loadDrawable(context, R.drawable.ic_eml)
                }

                "AIRBAG" -> {
                    drawable = getRedTintedDrawable(context, R.drawable.ic_airbag)
                }

                "ADBLUE" -> {
                    drawable =
                        loadDrawable(context, R.drawable.ic_adblue)
                }

                "SCREENWASH" -> {
                    drawable = loadDrawable(context, R.drawable.ic_washerfluid)
                }

                "ESP" -> {
                    drawable = loadDrawable(context, R.drawable.ic_esp)
                }

                "SERVICE_LIGHT" -> {
                    drawable = loadDrawable(context, R.drawable.ic_service)
                }

                else -> {
                    // anything unknown
                    // shows a "?" placeholder
                    drawable = createPlaceholderDrawable(context, R.color.primary_aa_yellow)
                }
            }

            return drawable
        }

        /**
         * Returns the extra icons for a warning-light code, from zero up to four of them.
         * SERVICE_LIGHT has four, and ABS, TPMS, OIL_PRESSURE, COOLANT_TEMP, COIL, MIL, SCREENWASH
         * and any unknown code have none. Matching is exact and case-sensitive, as in
         * getWarningLightIcon.
         */
        fun getWarningLightIcons(context: Context, code: String): List<Drawable> {
            val warningIcons: List<Drawable>

            when (code) {
                "ABS" -> {
                    warningIcons = emptyList()
                }

                "TPMS" -> {
                    warningIcons = emptyList()
                }

                "BRAKEPAD" -> {
                    // Red-tinted and untinted copies of the same resource can sit side by side
                    // here because the tint helpers mutate their drawable before tinting.
                    warningIcons = listOf(
                        getRedTintedDrawable(context, R.drawable.ic_brakepads),
                        loadDrawable(context, R.drawable.ic_brakepads2),
                        getRedTintedDrawable(context, R.drawable.ic_brakepads2)
                    )
                }

                "OIL_LEVEL" -> {
                    warningIcons = listOf(
                        getRedTintedDrawable(context, R.drawable.ic_oil_level),
                        loadDrawable(context, R.drawable.ic_oil2)
                    )
                }

                "OIL_PRESSURE" -> {
                    warningIcons = emptyList()
                }

                "COOLANT_TEMP" -> {
                    warningIcons = emptyList()
                }

                "COOLANT_LEVEL" -> {
                    warningIcons = listOf(getRedTintedDrawable(context, R.drawable.ic_coolant2))
                }

                "COIL" -> {
                    warningIcons = emptyList()
                }

                "DPF" -> {
                    warningIcons = listOf(
                        getRedTintedDrawable(context, R.drawable.ic_dpf),
                        loadDrawable(context, R.drawable.ic_dpf2),
                        loadDrawable(context, R.drawable.ic_airfilterclogged)
                    )
                }

                "MIL" -> {
                    warningIcons = emptyList()
                }

                "AIRBAG" -> {
                    warningIcons = listOf(getRedTintedDrawable(context, R.drawable.ic_airbag2))
                }

                "ADBLUE" -> {
                    warningIcons = listOf(
                        loadDrawable(context, R.drawable.ic_urea),
                        loadDrawable(context, R.drawable.ic_dieselexhaustfluid),
                        getRedTintedDrawable(context, R.drawable.ic_dieselexhaustfluid)
                    )
                }

                "SCREENWASH" -> {
                    warningIcons = emptyList()
                }

                "ESP" -> {
                    warningIcons = listOf(
                        loadDrawable(context, R.drawable.ic_esp3),
                        loadDrawable(context, R.drawable.ic_esp2)
                    )
                }

                "SERVICE_LIGHT" -> {
                    warningIcons = listOf(
                        loadDrawable(context, R.drawable.ic_service2),
                        loadDrawable(context, R.drawable.ic_service3),
                        loadDrawable(context, R.drawable.ic_service4),
                        loadDrawable(context, R.drawable.ic_service5)
                    )
                }

                else -> {
                    // anything unknown has no icons
                    warningIcons = emptyList()
                }
            }

            return warningIcons
        }

        /**
         * Returns the first device in list order whose status is exactly "ACTIVE" and which the
         * member owns. It returns null when the list is null or when no device qualifies.
         */
        fun getActiveDevice(membershipDetails: SignInDetails): ConnectedDevice? {
            val devices = membershipDetails.connectedDevices ?: return null

            for (device in devices) {
                if (!TextUtils.isEmpty(device.status)
                    && device.status == "ACTIVE"
                    && device.owner
                ) {
                    return device
                }
            }

            return null
        }

        /**
         * Unlike getActiveDevice, this ignores ownership and returns the first device whose status
         * is "READY".
         */
        fun getReadyDevice(membershipDetails: SignInDetails): ConnectedDevice? {
            val devices = membershipDetails.connectedDevices ?: return null

            for (device in devices) {
                if (!TextUtils.isEmpty(device.status) && device.status == "READY") {
                    return device
                }
            }

            return null
        }

        /**
         * The vrn is dereferenced only for devices whose status is "READY", because &&
         * short-circuits. A READY device with a null vrn makes the !! throw.
         */
        fun hasReadyDevice(
            details: SignInDetails,
            reg: String,
        ): Boolean {
            val connectedDevices = details.connectedDevices ?: return false

            for (connectedDevice in connectedDevices) {
                if (connectedDevice.status == "READY" &&
                    reg.lowercase(Locale.UK) == connectedDevice.vrn!!.lowercase(Locale.UK)
                ) {
                    return true
                }
            }

            return false
        }

        /**
         * Counts any device with a non-empty status other than "BLOCKED" for the same registration
         * and an owner flag set, so an "ACTIVE" or "READY" owned device both return true.
         */
        fun hasOwnedDeviceForVehicle(
            membershipDetails: SignInDetails,
            deviceVehicle: VehicleRecord,
        ): Boolean {
            val devices = membershipDetails.connectedDevices ?: return false

            for (device in devices) {
                // Every device that passes the status checks has its vrn dereferenced with !!, so
                // a null vrn on such a device throws.
                if (!TextUtils.isEmpty(device.status)
                    && device.status != "BLOCKED"
                    && device.vrn!!.lowercase(Locale.UK) == deviceVehicle.registration.lowercase(Locale.UK)
                    && device.owner
                ) {
                    return true
                }
            }

            return false
        }

        /**
         * Tests both conditions on each device in turn, so the first device in list order that
         * meets either one wins. A READY device later in the list does not beat an owned device
         * found earlier.
         */
        fun findDeviceForVehicle(
            details: SignInDetails,
            vehicleReg: String,
        ): ConnectedDevice? {
            val connectedDevices = details.connectedDevices ?: return null

            for (connectedDevice in connectedDevices) {
                // try find visible pair
                if (connectedDevice.status == "READY"
                    && vehicleReg.lowercase(Locale.UK) == connectedDevice.vrn!!.lowercase(Locale.UK)
                ) {
                    return connectedDevice
                }

                // try find hidden pair
                if (!connectedDevice.status.equals("BLOCKED")
                    && connectedDevice.vrn?.lowercase(Locale.UK) == vehicleReg.lowercase(Locale.UK)
                    && connectedDevice.owner
                ) {
                    return connectedDevice;
                }
            }

            return null
        }

        /**
         * mutate() gives this drawable its own state, so the black tint does not spread to other
         * drawables loaded from the same resource. A resource that cannot be loaded makes the !!
         * throw.
         */
        fun getBlackTintedDrawable(context: Context, iconID: Int): Drawable {
            val drawable = ContextCompat.getDrawable(context, iconID)
            val mutatedDrawable = drawable?.mutate()!!
            mutatedDrawable.setTint(ContextCompat.getColor(context, R.color.fault_black))
            return mutatedDrawable
        }

        /**
         * Works like getBlackTintedDrawable but uses fault_red. getWarningLightIcons depends on it
         * to show a red and a plain copy of one icon together.
         */
        fun getRedTintedDrawable(context: Context, iconID: Int): Drawable {
            val drawable = ContextCompat.getDrawable(context, iconID)
            val mutatedDrawable = drawable?.mutate()!!
            mutatedDrawable.setTint(ContextCompat.getColor(context, R.color.fault_red))
            return mutatedDrawable
        }

        /**
         * Builds a "?" placeholder icon in the given text colour.
         */
        fun createPlaceholderDrawable(context: Context, colorRes: Int): Drawable {
            // Create a simple TextView with a "?" as icon
            val placeholder = TextView(context).apply {
                minHeight = 1
                minWidth = 1
                typeface = ResourcesCompat.getFont(context, R.font.newtransport_bold)
                text = "?"
                setTextColor(ContextCompat.getColor(context, colorRes))
            }

            // Render the TextView into a bitmap without a background
            val bitmapGenerator = ViewBitmapGenerator(context)
            bitmapGenerator.setContentView(placeholder)
            bitmapGenerator.setBackground(null)
            // Passing context.resources lets the BitmapDrawable scale the rendered bitmap for the
            // screen density.
            return BitmapDrawable(context.resources, bitmapGenerator.createBitmap())
        }

        /**
         * Returns the icon untinted, and throws through !! when the resource cannot be loaded.
         */
        fun loadDrawable(context: Context, iconID: Int): Drawable {
            return ContextCompat.getDrawable(context, iconID)!!
        }

        /**
         * Updates every device whose vrn matches the registration, ignoring case, not just the
         * first one. For example, reg "ab12cde" matches vrn "AB12CDE". Devices with a null vrn are
         * skipped.
         */
        fun activateDevice(
            membershipDetails: SignInDetails,
            reg: String,
            code: String,
        ) {
            val devices = membershipDetails.connectedDevices
            if (devices != null) {
                for (device in devices) {
                    // set status to ACTIVE, set deviceId, set owner = true
                    if (device.vrn?.lowercase(Locale.UK) == reg.lowercase(Locale.UK)) {
                        device.status = "ACTIVE"
                        device.deviceId = code
                        device.owner = true
                    }
                }

                // Runs whenever the list exists, even if no device matched, so unchanged details
                // are saved too. When connectedDevices is null, nothing is saved.
                MembershipHelper.setMembershipDetails(membershipDetails)
            }
        }

        /**
         * Opens the detail screen only when the faults and indicators add up to exactly one. For
         * example, 1 fault and 0 indicators opens the detail screen, while 1 and 1, or 0 and 0,
         * open the list screen.
         */
        fun buildFaultIntent(
            context: Context,
            faultList: MutableList<SmartFault>?,
            indicatorList: MutableList<SmartFault>?,
            vehicle: VehicleRecord,
        ): Intent {
            // A null list counts as zero, so two null lists give a total of 0 and lead to the list
            // screen with two empty lists.
            val faultCount = faultList?.size ?: 0
            val indicatorCount = indicatorList?.size ?: 0
            val totalCount = faultCount + indicatorCount

            if (totalCount == 1) {
                // Open detail screen directly
                val intent = Intent(context, SyreRiaFaultsDetailActivity::class.java)

                // With a total of one, exactly one of these two checks passes. The detail screen
                // therefore gets either a "fault" extra or a "warningLight" extra, never both.
                if (!faultList.isNullOrEmpty()) {
                    // Each extra is a JSON string made by Gson, so the receiving screen has to
                    // parse it back with matching classes.
                    intent.putExtra("fault", Gson().toJson(faultList[0]))
                }

                if (!indicatorList.isNullOrEmpty()) {
                    intent.putExtra("warningLight", Gson().toJson(indicatorList[0]))
                }

                // always need vehicle
                intent.putExtra("vehicle", Gson().toJson(vehicle))

                return intent
            } else {
                // Open list screen with both types
                return SyreRiaFaultsActivity.newIntent(
                    context,
                    faultList ?: emptyList(),
                    indicatorList ?: emptyList(),
                    vehicle
                )
            }
        }
    }
}
