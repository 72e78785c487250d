/*
 * Shows one fuel site and one of its prices, both taken from the launching Intent's parcelable
 * extras "site" and "price", plus an optional "latlng" origin point. onCreate fills every bound
 * view once. The site, price and latLng getters decode the Intent again on each access, so
 * onCreate reads each extra several times. A missing site or price makes its getter throw, so the
 * screen cannot render without both, while a missing origin only hides the distance row.
 */
package com.dormevio.android.dormevio.ui.home.activities

import android.annotation.SuppressLint
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.ui2.BaseActivity
import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchResponse
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.CommonUtils.DistanceUnit
import com.dormevio.android.dormevio.utils.DateTimeUtils as DateUtils
import app.databinding.FuelDetailsBinding
import java.text.SimpleDateFormat
import java.util.Locale
import app.maps.GeoPoint
import app.policycard.FuelUtils

class HomeFuelDetailActivity : BaseActivity() {

    lateinit var binding: FuelDetailsBinding

    override fun getScreenName(): String {
        return "map - fuel details"
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FuelDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both the site getter and the !! throw if their values are absent, so onCreate stops here
        // before any other view is filled.
        binding.name.text = "${site.fuelBrand!!} ${site.address}"

        // latLng is re-read from the Intent on each access, and the !! calls below rely on it
        // returning the same non-null value again.
        if (latLng != null) {
            // distanceBetween writes the straight-line distance in metres into results[0]; one
            // slot is enough because the bearings are only written when the array is longer.
            val results = FloatArray(1)
            Location.distanceBetween(
                latLng!!.latitude,
                latLng!!.longitude,
                site.latitude,
                site.longitude,
                results
            )
            // The metre value is converted with METRE and MILE units, and the result fills the
            // miles_away format string.
            val miles =
                CommonUtils.convertDistance(results[0].toDouble(), DistanceUnit.METRE, DistanceUnit.MILE)
            binding.distance.text = String.format(resources.getString(R.string.miles_away), miles)
            binding.distance.setCompoundDrawablesWithIntrinsicBounds(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.icon_location,
                    theme
                ), null, null, null
            )
        } else {
            // GONE rather than INVISIBLE, so the row also gives up its space in the layout when no
            // origin was passed.
            binding.distance.visibility = View.GONE
        }

        binding.addressValue.text =
            "${site.site!!}, ${site.address}, ${site.town}, ${site.county}, ${site.postcode}"

        binding.price.text = String.format(getString(R.string.fuel_price), price.highestPrice)
        // Locale.UK fixes the day-first order and the AM/PM marker text whatever the device locale
        // is; "h" gives a 12-hour clock, so 14:05 shows as 2:05 with the afternoon marker.
        val dateFormatter = SimpleDateFormat("dd/MM/yyyy h:mm a", Locale.UK)
        // highestPriceDate is turned into a String and parsed to epoch milliseconds by DateUtils
        // before SimpleDateFormat renders it.
        binding.dateRecorded.text = dateFormatter.format(
            DateUtils.parseTimeMillis(price.highestPriceDate.toString())
        )
        binding.fuelValue.text = FuelUtils.getFuelDescription(price.fuelTypeId)

        setSupportActionBar(binding.toolBar)
        // supportActionBar is only set once setSupportActionBar has run, which is why this block
        // comes after it.
        supportActionBar?.let {
            it.title = getString(R.string.garage_details)
            // Enable the Up button
            it.setDisplayHomeAsUpEnabled(true)
        }
    }


    /**
     * Returns null when the extra is absent or is not a GeoPoint; API 33 and above use the typed
     * overload, and older releases use the untyped call with a safe cast.
     */
    private val latLng: GeoPoint?
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return intent.getParcelableExtra("latlng", GeoPoint::class.java)
            } else {
                @Suppress("DEPRECATION")
                return intent.getParcelableExtra<Parcelable>("latlng") as? GeoPoint
            }
        }

    /**
     * Unlike latLng, a missing or wrongly typed extra is not allowed here: the getter throws
     * IllegalStateException instead of returning null.
     */
    private val price: FuelSearchResponse.Price
        get() {
            val price: FuelSearchResponse.Price?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                price = intent.getParcelableExtra("price", FuelSearchResponse.Price::class.java)
            } else {
                @Suppress("DEPRECATION")
                price = intent.getParcelableExtra<Parcelable>("price") as? FuelSearchResponse.Price
            }
            if (price == null) {
                throw IllegalStateException("price cannot be null")
            }
            return price
        }

    /**
     * Same lookup and failure rule as price, applied to the "site" extra.
     */
    private val site: FuelSearchResponse.Site
        get() {
            val site: FuelSearchResponse.Site?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                site = intent.getParcelableExtra("site", FuelSearchResponse.Site::class.java)
            } else {
                @Suppress("DEPRECATION")
                site = intent.getParcelableExtra<Parcelable>("site") as? FuelSearchResponse.Site
            }
            if (site == null) {
                throw IllegalStateException("site cannot be null")
            }
            return site
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // 'Up' button was clicked
                finish() // Go back to previous screen
                // Returning true marks the menu event as handled, so the superclass never sees the
                // Up press.
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
