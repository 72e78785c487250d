/*
 * Shows a charging point summary in a bottom sheet, built from a ChargeDevice stored as JSON under
 * Intent.EXTRA_INTENT and an optional GeoPoint stored under "latlng" in the fragment arguments.
 * showRoute writes those two entries, and updateContent reads them back to fill the name,
 * connectors and distance, first from onViewCreated once the binding exists. The two buttons
 * either start HomeChargeDetailActivity with the same two extras or replace the bottom sheet with
 * RoutePlannerMapFragment. On resume, a posted call passes the laid-out view height to
 * HomeMapActivity.setMapModeAndRefresh.
 */
package app.map.poi

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import com.google.android.material.transition.MaterialFade
import com.google.gson.Gson
import com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints.ChargeDevice
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeChargeDetailActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity
import com.dormevio.android.dormevio.ui.poi.fragments.RoutePlannerMapFragment
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.LocationHelper
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.appendWithSeparator
import app.base.TrackedMapFragment
import app.databinding.FuelBenefitsDetailedBinding
import app.map.cluster.MapClusterItem
import app.map.cluster.RouteActions
import app.maps.GeoPoint

class ChargeDetailFragment : TrackedMapFragment(), RouteActions {
    /**
     * Set in onCreateView; updateContent returns early while it is still null.
     */
    private var binding: FuelBenefitsDetailedBinding? = null

    companion object {
        /**
         * showRoute only writes when arguments is non-null, so without this empty Bundle the
         * device and location passed to it would be dropped.
         */
        fun newInstance(): ChargeDetailFragment = ChargeDetailFragment().apply {
            arguments = Bundle() // Ensure arguments are initialized
        }
    }

    /**
     * Reads the arguments again on each call, so calling it after showRoute redraws with the new
     * device; Gson returns null for a missing JSON string, which ends the method here with the
     * views unchanged.
     */
    fun updateContent() {
        activity ?: return
        val chargeDevice: ChargeDevice? = Gson().fromJson(
            arguments?.getString(Intent.EXTRA_INTENT),
            ChargeDevice::class.java
        )
        // Only populate once both the binding and the charge device are available
        if (binding == null || chargeDevice == null) return
        // From API 33 the typed overload is used; below that the untyped read plus a safe cast
        // turns any non-GeoPoint value into null.
        val latLng = if (android.os.Build.VERSION.SDK_INT >= 33) {
            requireArguments().getParcelable(
                "latlng",
                GeoPoint::class.java
            )
        } else {
            requireArguments().getParcelable<Parcelable?>("latlng") as? GeoPoint
        }
        // Empty unless both the origin and the device location exist; the metre distance is
        // converted to miles and formatted, so 1609.344 metres becomes 1.0 miles in the miles_away
        // text.
        val miles = latLng?.let {
            chargeDevice.chargeDeviceLocation?.let {
                String.format(
                    getString(R.string.miles_away),
                    CommonUtils.convertDistance(
                        LocationHelper.distanceFromCoords(it.latitude, it.longitude, latLng).toDouble(),
                        CommonUtils.DistanceUnit.METRE,
                        CommonUtils.DistanceUnit.MILE
                    )
                )
            }
        } ?: ""
        // A null connector list leaves the previous text in place, while an empty list writes an
        // empty string because the loop never runs.
        chargeDevice.connector?.let { connectors ->
            val builder = StringBuilder()
            for (connector in connectors) {
                builder.appendWithSeparator(connector.connectorType)
            }
            binding?.connectorsText?.text = builder.toString()
        }
        binding?.iconImage?.setImageResource(R.drawable.ic_poi_charging)
        // Tints the charging icon black.
        ImageViewCompat.setImageTintList(binding?.iconImage!!, ColorStateList.valueOf(Color.BLACK))
        chargeDevice.chargeDeviceName?.let {
            val spannable = SpannableString(it)
            // Bold spans the whole name, from index 0 to its length.
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, it.length, 0)
            binding?.nameText?.text = spannable
        }
        // An empty miles string, such as when there is no origin, hides the distance line.
        binding?.distanceText?.visibility = if (TextHelper.isNullOrEmpty(miles)) View.GONE else View.VISIBLE
        binding?.distanceText?.text = miles
        // The address line is always hidden in this view.
        binding?.addressText?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exitTransition = MaterialFade()
        enterTransition = MaterialFade()
        reenterTransition = MaterialFade()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FuelBenefitsDetailedBinding.inflate(inflater, container, false)
        binding?.root?.tag = 0
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the spacer and the first call to action, and turns the second into the plan route
        // button; updateContent runs last because only now do both the binding and the arguments
        // exist.
        binding?.spacerView?.visibility = View.GONE
        binding?.moreButton?.setOnClickListener { onMoreDetailsClick(it) }
        binding?.moreButton?.setText(R.string.more_details)
        binding?.cta1Button?.visibility = View.GONE
        binding?.cta2Button?.setText(getString(R.string.plan_route))
        binding?.cta2Button?.setOnClickListener { onPlanRouteClick(it) }
        updateContent()
    }

    private fun onMoreDetailsClick(it: View) {
        openChargeDetail()
    }

    /**
     * Passes on the raw JSON string unchanged; bundle!! relies on newInstance having set the
     * arguments.
     */
    private fun openChargeDetail() {
        trackMapInteraction(
            "map",
            "charging place of interest",
            "more details",
            "home charge detail : more details",
            "more details"
        )
        val bundle = arguments
        val intent = Intent(activity, HomeChargeDetailActivity::class.java).apply {
            putExtra(
                Intent.EXTRA_INTENT,
                bundle!!.getString(Intent.EXTRA_INTENT)
            )
            // Accepts a GeoPoint or null under "latlng". The cast is not a safe cast, so any other
            // value fails here.
            putExtra(
                "latlng",
                (if (android.os.Build.VERSION.SDK_INT >= 33) {
                    bundle.getParcelable(
                        "latlng",
                        android.os.Parcelable::class.java
                    )
                } else {
                    bundle.getParcelable<android.os.Parcelable?>("latlng")
                }) as GeoPoint?
            )
        }
        startActivity(intent)
    }

    private fun onPlanRouteClick(it: View) {
        planRoute()
    }

    /**
     * Acts only when hosted by HomeMapActivity and visible, passing the measured height of the
     * given view.
     */
    private fun applyMapPadding(it: View) {
        if (requireActivity() is HomeMapActivity && isVisible) {
            (requireActivity() as HomeMapActivity).setMapModeAndRefresh(it.height)
        }
    }

    /**
     * Turns off the base class's tracking on resume and reports an empty screen name.
     */
    override fun shouldTrackOnResume(): Boolean {
        return false
    }

    override fun getAnalyticsScreen(): String {
        return ""
    }

    /**
     * Takes the destination from the device's location and the origin from the stored "latlng";
     * the location is dereferenced with !!, so a device without one throws here.
     */
    fun planRoute() {
        trackMapInteraction(
            "map",
            "charging place of interest",
            "plan route",
            "home charge detail : plan route",
            "plan route"
        )
        val json = requireArguments().getString(Intent.EXTRA_INTENT)
        val chargeDevice = Gson().fromJson(json, ChargeDevice::class.java)

        var addr = chargeDevice.chargeDeviceLocation?.locationLongDescription
        // When there is no long description, the address falls back to "name, description", with a
        // null description becoming empty, for example "Depot, ".
        if (TextHelper.isNullOrEmpty(addr)) {
            addr = String.format(
                "%s, %s",
                chargeDevice.chargeDeviceName,
                chargeDevice.locationDescription.orEmpty()
            )
        }

        val bundle = Bundle().apply {
            putString("from", getString(R.string.current_location))
            putString("to", addr)
            putParcelable(
                "latlng_destination",
                GeoPoint(
                    chargeDevice.chargeDeviceLocation!!.latitude,
                    chargeDevice.chargeDeviceLocation!!.longitude
                )
            )
            // Passes on whatever Parcelable is stored under "latlng", including null, without
            // casting it to GeoPoint.
            putParcelable(
                "latlng_origin",
                requireArguments().run {
                    if (android.os.Build.VERSION.SDK_INT >= 33) {
                        getParcelable("latlng", android.os.Parcelable::class.java)
                    } else {
                        getParcelable<android.os.Parcelable?>("latlng")
                    }
                }
            )
        }

        // Runs only while attached; it clears the map's POI first, replaces only when the
        // activity's layout has a bottomSheet view, and adds a back stack entry so that Back
        // returns to this summary.
        if (isAdded) {
            if (activity is HomeMapActivity) {
                (activity as HomeMapActivity).clearPoi()
            }
            activity?.let { activity ->
                activity.findViewById<View>(R.id.bottomSheet)?.let {
                    parentFragmentManager.beginTransaction()
                        .replace(
                            R.id.bottomSheet,
                            RoutePlannerMapFragment.newInstance(bundle)
                        )
                        .addToBackStack(RoutePlannerMapFragment::class.java.simpleName)
                        .commit()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume reapplies the padding through onRefresh.
        onRefresh()
    }

    override fun onRefresh() {
        // Posting defers the call until after layout, so the height is measured; with no view
        // nothing happens.
        view?.let { currentView ->
            currentView.post { applyMapPadding(currentView) }
        }
    }

    /**
     * Stores the item's device as JSON; a null item or device is written as "null", which Gson
     * reads back as null, so updateContent then stops early. The views are not redrawn here.
     */
    override fun showRoute(item: MapClusterItem?, latLng: GeoPoint?) {
        arguments?.let { bundle ->
            bundle.putString(Intent.EXTRA_INTENT, Gson().toJson(item?.chargeDevice))
            bundle.putParcelable("latlng", latLng)
        }
    }
}
