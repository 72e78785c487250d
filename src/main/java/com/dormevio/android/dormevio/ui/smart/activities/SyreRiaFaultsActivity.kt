/*
 * Shows a vehicle's faults and warning lights as two lists of tappable rows, built from JSON
 * handed over in intent extras. newIntent serialises both lists and the vehicle with Gson, and
 * onCreate decodes them under the same keys, sorts the warning lights by description and fills
 * each list, hiding a heading when its list is empty. Each row stores its fault and a
 * warning-light flag in its view tag, and onClick reads that tag to open the detail screen along
 * with the vehicle JSON. A separate button leads to make-specific warning-light help, or to the
 * manufacturer list when the make has no known id.
 */
package com.dormevio.android.dormevio.ui.smart.activities

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ScaleDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Pair

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dormevio.android.aalib.retrofit.entities.connectedcar.SmartFault
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.warnings.ManufacturersActivity
import com.dormevio.android.dormevio.ui.warnings.ManufacturersWarningLightsActivity
import com.dormevio.android.dormevio.utils.MapMarkerUtils
import com.dormevio.android.dormevio.utils.UiHelper

import app.activation.FaultDisplayHelper
import app.databinding.VehicleFaultsBinding
import app.dialog.HelpDialog
import app.model2.VehicleRecord

import manufacturers.ManufacturerLookup

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

import app.ui2.BaseActivity

class SyreRiaFaultsActivity : BaseActivity() {
    /**
     * Both lists start empty, so a missing extra leaves that section with no rows and its heading
     * hidden; vehicle stays null without its extra.
     */
    private var faults: List<SmartFault> = emptyList()
    private var warningLights: List<SmartFault> = emptyList()
    private var vehicle: VehicleRecord? = null
    lateinit var binding: VehicleFaultsBinding

    override fun getScreenName(): String = "syreria - faults"

    companion object{
        /**
         * The extra keys written here ("faults", "warning_lights", "vehicle") must match the keys
         * onCreate reads, or that data silently stays at its default.
         */
        fun newIntent(context: Context, faults: List<SmartFault>, warningLights: List<SmartFault>, vehicle: VehicleRecord): Intent{
            return Intent(context, SyreRiaFaultsActivity::class.java)
                .putExtra("faults", Gson().toJson(faults))
                .putExtra("warning_lights", Gson().toJson(warningLights))
                .putExtra("vehicle", Gson().toJson(vehicle))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VehicleFaultsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // After tracking, the flag is reset on this activity's intent, so any later read of that
        // intent does not report the widget event again.
        if (intent.getBooleanExtra("button_track", false)) {
            trackWidgetEvent("home widget", "widget engaged", "car health faults", "your vehicle : car health faults", "fault")
            intent.putExtra("button_track", false)
        }

        val json = intent.getStringExtra("faults")
        if (json != null) {
            // A TypeToken is needed because List's element type is erased at runtime, and Gson
            // needs the full type to build SmartFault elements.
            faults = Gson().fromJson(
                json, object : TypeToken<List<SmartFault>>() {}.type
            )
        }

        val warningLightsJson = intent.getStringExtra("warning_lights")
        if (warningLightsJson != null) {
            // Only warning lights are sorted, by description; faults keep the order they were sent
            // in.
            warningLights = Gson().fromJson<List<SmartFault>>(
                warningLightsJson, object : TypeToken<List<SmartFault>>() {}.type
            ).sortedWith(FaultDescriptionComparator())
        }

        val vehicleJson = intent.getStringExtra("vehicle")
        if (vehicleJson != null) {
            vehicle = Gson().fromJson(
                vehicleJson, VehicleRecord::class.java
            )
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            title = getString(R.string.faults)
            setDisplayHomeAsUpEnabled(true)
        }

        // With no faults only the heading is hidden; the list layout is simply left with no rows.
        if (faults.isEmpty()) {
            binding.faultsTextView.visibility = View.GONE
        } else {
            populateFaultList(binding.faultList, faults, false)
        }

        if (warningLights.isEmpty()) {
            binding.warningLightsTextView.visibility = View.GONE
        } else {
            binding.warningLightsTextView.visibility = View.VISIBLE
            populateFaultList(binding.warningLightsList, warningLights, true)
        }

        binding.warningLightButton.dividerView.visibility = View.GONE

        // The inner drawable is taken back out of the ScaleDrawable below, so the icon's on-screen
        // size comes from the 25dp square layout params, which also add a 25dp left margin.
        val drawableSizePx = UiHelper.dpToPx(this, 25f)
        val scaleDrawable = ScaleDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_fault,
                theme
            ),
            Gravity.CENTER_VERTICAL,
            drawableSizePx.toFloat(),
            drawableSizePx.toFloat()
        )
        val helpDrawable = scaleDrawable.drawable
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.width = drawableSizePx
        layoutParams.height = drawableSizePx
        layoutParams.setMargins(drawableSizePx, 0, 0, 0)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        binding.warningLightButton.iconImageView.layoutParams = layoutParams
        binding.warningLightButton.iconImageView.setImageDrawable(
            MapMarkerUtils.tintDrawable(helpDrawable!!, ContextCompat.getColor(this, R.color.primary_black))
        )
        binding.warningLightButton.labelTextView.text = getString(R.string.help_with_other_warning_lights)
        binding.warningLightButton.root.setOnClickListener { view: View? ->
            onClickWarningLights(view)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The Up arrow closes this screen, and the result of super is still returned for every
        // item.
        if (id == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Adds one inflated row per fault to rootLayout, in list order. The date pattern puts the time
     * first, then a dash, then day/month/year, always with UK locale rules.
     */
    private fun populateFaultList(rootLayout: LinearLayout, faults: List<SmartFault>, isWarningLight: Boolean) {
        val formatter: DateFormat = SimpleDateFormat("HH:mm - dd/MM/yyyy", Locale.UK)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, 0, UiHelper.dpToPx(this, 10f))

        for (fault in faults) {
            val view = layoutInflater.inflate(R.layout.activity_vehicle_fault_item, null)
            // For warning lights this stays empty, so their code line shows only the date. The
            // leading space that leaves behind is removed by trim.
            var faultCode = ""
            val faultCodeRaw = fault.code
            // A fault with a null code keeps the row layout's default icon and texts, but it is
            // still tagged and clickable below.
            if (faultCodeRaw != null) {
                if (isWarningLight) {
                    val drawable = FaultDisplayHelper.getWarningLightIcon(this, faultCodeRaw)
                    view.findViewById<ImageView>(R.id.faultIconImageView).setImageDrawable(drawable)
                    view.findViewById<TextView>(R.id.faultNameTextView).text = fault.description
                } else {
                    faultCode = faultCodeRaw
                    val drawable = FaultDisplayHelper.getFaultCodeIcon(this, faultCodeRaw)
                    view.findViewById<ImageView>(R.id.faultIconImageView).setImageDrawable(drawable)
                    view.findViewById<TextView>(R.id.faultNameTextView).setText(FaultDisplayHelper.getFaultCodeLabelRes(faultCodeRaw))
                }
                view.findViewById<ImageView>(R.id.faultIconImageView).contentDescription = "${FaultDisplayHelper.getFaultCodeLabelRes(faultCodeRaw)} icon"

                // A fault shows its code, then a space, then the created time if present. If
                // created is null, a fault shows just its code, and a warning light shows an empty
                // line.
                val description = StringBuilder(faultCode)
                if (fault.created != null) {
                    description.append(" ").append(formatter.format(fault.created))
                }
                view.findViewById<TextView>(R.id.faultCodeTextView).text = description.trim()
            }
            // onClick casts this tag back to Pair<SmartFault, Boolean>, so any other tag type here
            // would make that cast fail.
            view.tag = Pair(fault, isWarningLight)
            // The same LayoutParams instance, with its 10dp bottom margin, is shared by every row
            // in the list.
            view.layoutParams = layoutParams
            view.setOnClickListener { v: View ->
                onClick(v)
            }

            rootLayout.addView(view)
        }
    }

    /**
     * The Boolean in the tag picks the extra key, "warningLight" or "fault", so the detail screen
     * can tell which kind of item it received. A null view does nothing.
     */
    fun onClick(v: View?) {
        if (v != null) {
            val faultBundle = v.tag as Pair<SmartFault, Boolean>
            val faultIntent = Intent(this, SyreRiaFaultsDetailActivity::class.java)
                .putExtra(if (faultBundle.second == true) "warningLight" else "fault", Gson().toJson(faultBundle.first))
                .putExtra("vehicle", Gson().toJson(vehicle))
            // A missing description becomes an empty string, so the analytics labels below never
            // contain "null".
            val description = faultBundle.first?.description ?: ""
            trackInteraction("warning lights", AnalyticsTracker.buildInteractionData("sb - warning lights", "warning lights", description, "", "sb - warning lights warning lights : $description", description))
            startActivity(faultIntent)
        }
    }

    /**
     * Looks up the vehicle's make, which may be null. An id of -1 sends the user to the general
     * manufacturer list instead, and that path carries no extras and no no-animation flag.
     */
    fun onClickWarningLights(v: View?) {
        trackInteraction("warning lights", AnalyticsTracker.buildInteractionData("sb - warning lights", "warning lights", "help with other warning lights", "", "sb - warning lights warning lights : help with other warning lights", "help with other warning lights"))

        val manufacturerLookup = ManufacturerLookup(this)
        val makeName = vehicle?.make
        val manufacturerId = manufacturerLookup.getManufacturerId(makeName)
        val warningLightsIntent = Intent(this, ManufacturersWarningLightsActivity::class.java)
        warningLightsIntent.putExtra("manufacturer_name", makeName)
        warningLightsIntent.putExtra("manufacturer_id", manufacturerId)
        warningLightsIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        if (manufacturerId == -1) {
            // make is not recognized fall back to manufacturers activity
            startActivity(Intent(this, ManufacturersActivity::class.java))
        } else {
            startActivity(warningLightsIntent)
        }
    }

    /**
     * Opens the help dialog with the registration, or an empty string when there is no vehicle.
     * The dialog's class name is used as its fragment tag.
     */
    fun onContactUsClick(v: View?) {
        trackInteraction("warning lights", AnalyticsTracker.buildInteractionData("sb - warning lights", "warning lights", "contact us", " ", "sb - warning lights warning lights : contact us ", "contact us"))

        val contactDialog = HelpDialog.newInstance(
            getString(R.string.having_difficulty),
            getString(R.string.having_difficulty_message),
            vehicle?.registration ?: "",
            getString(R.string.faults)
        )
        contactDialog.show(supportFragmentManager, HelpDialog::class.java.simpleName)
    }

    /**
     * compareValues orders null descriptions before non-null ones and compares the rest as plain
     * Strings, so the order is case-sensitive.
     */
    internal class FaultDescriptionComparator : Comparator<SmartFault> {
        override fun compare(o1: SmartFault, o2: SmartFault): Int {
            return compareValues(o1.description, o2.description)
        }
    }
}
