/*
 * Fills a detail screen for one charge device, passed as a Gson JSON string in the EXTRA_INTENT
 * extra, with an optional GeoPoint under "latlng" for the user's position. The distance row shows
 * miles from that point, or is hidden when the point is absent. Connectors are grouped by type,
 * method and status, with a count per group. The action bar's up button finishes the activity, and
 * click tracing is wrapped around menu handling.
 */
package com.dormevio.android.dormevio.ui.home.activities

import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.core.content.res.ResourcesCompat
import app.databinding.ChargeDetailBinding
import app.maps.GeoPoint
import com.google.gson.Gson
import com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints.ChargeDevice
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.CommonUtils
import app.ui2.BaseActivity
import tracing.ClickTracer
import java.util.Locale

class HomeChargeDetailActivity : BaseActivity() {
    override fun getScreenName(): String {
        return "map - charge detail"
    }

    lateinit var binding: ChargeDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this@HomeChargeDetailActivity.binding = ChargeDetailBinding.inflate(
            this@HomeChargeDetailActivity.layoutInflater
        )
        setContentView(binding.root)
        // A missing extra makes Gson return null, which is turned into an IllegalStateException
        // rather than a blank screen.
        val charge = Gson().fromJson(getIntent().getStringExtra(Intent.EXTRA_INTENT), ChargeDevice::class.java)
        if (charge == null) {
            throw IllegalStateException("charge cannot be null")
        } else {
            binding.organisationOwnerText.text = charge.deviceNetworks
            binding.nameText.text = charge.chargeDeviceName
            // From API 33 the typed overload is used; older versions read an untyped Parcelable
            // and apply a safe cast, so a value of another type counts as absent.
            val latLng = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("latlng", GeoPoint::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>("latlng") as? GeoPoint
            }
            if (latLng != null) {
                // distanceBetween writes the distance in metres into index 0 of this array, so it
                // needs at least one element.
                val locationBetweenResults = FloatArray(1)
                Location.distanceBetween(
                    latLng.latitude,
                    latLng.longitude,
                    charge.chargeDeviceLocation!!.latitude,
                    charge.chargeDeviceLocation!!.longitude,
                    locationBetweenResults
                )

                // The metres from distanceBetween are converted to miles before being formatted
                // into the miles_away string.
                val distance = CommonUtils.convertDistance(
                    locationBetweenResults[0].toDouble(),
                    CommonUtils.DistanceUnit.METRE, CommonUtils.DistanceUnit.MILE
                )
                binding.distanceText.text = String.format(
                    resources.getString(R.string.miles_away),
                    distance
                )

                binding.distanceText.setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.icon_location,
                        theme
                    ),
                    null,
                    null,
                    null
                )
            } else {
                binding.distanceText.visibility = View.GONE
            }
            binding.addressValueText.text = charge.chargeDeviceLocation.toString()
            val isAccessible24Hours = charge.accessible24Hours
            binding.accessible24HoursText.text =
                if (isAccessible24Hours == true) getString(R.string.yes_button) else getString(
                    R.string.no
                )
            binding.subscriptionRequiredText.text =
                if (charge.subscriptionRequiredFlag == true) getString(R.string.yes_button) else getString(
                    R.string.no
                )
            val deviceStatuses = HashMap<String, Int>()
            // Each key keeps a %1$d placeholder where the group's count goes later; a null status
            // is rendered as the text "null" by the template.
            charge.connector!!.forEach { connector ->
                val key =
                    "${connector.connectorType},\n${connector.chargeMethod},\n%1\$d ${connector.chargePointStatus?.lowercase(
                        Locale.UK
                    )}"
                deviceStatuses[key].let {
                    // A first sighting counts as 1 and each repeat adds 1, so two identical "Type
                    // 2" / "AC" / "Available" connectors give a count of 2.
                    deviceStatuses[key] = (it ?: 0) + 1
                }
            }

            val result = StringBuilder()
            for (key in deviceStatuses.keys) {
                if (result.isNotEmpty()) {
                    result.append("\n\n")
                }
                // Formatting fills the placeholder, giving "Type 2,", "AC," and "2 available" on
                // three lines; groups are separated by a blank line and appear in the HashMap's
                // unspecified order.
                result.append(String.format(key, deviceStatuses[key]!!))
            }
            binding.connectorsText.text = result.toString()

            setSupportActionBar(binding.toolBar)
            val ab: ActionBar? = getSupportActionBar()
            ab?.setTitle(getString(R.string.charge_details))
            ab?.setDisplayHomeAsUpEnabled(true)
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.enterMenuItem(item)
        try {
            val id = item.getItemId()
            if (id == android.R.id.home) {
                finish()
                return true
            } else return super.onOptionsItemSelected(item)
        } finally {
            ClickTracer.exit()
        }
    }
}
