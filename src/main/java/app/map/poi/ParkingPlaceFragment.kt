/*
 * Shows a map card for one selected parking place. The Spaces object and an origin point are
 * stored in the fragment arguments under "PARKING_OBJECT" and "latlng", and bindParkingInfo reads
 * them when the view is created to fill the street, distance, price and info rows. bindParkingInfo
 * also fills addressText, destination and streetName, which the buttons read later: planRoute
 * swaps a route planner into the bottom sheet, and setParkingTimer launches the timer screen
 * through the host activity's launcher. onResume hides the timer button while a saved timer is
 * still running and reports the card height to a HomeMapActivity host.
 */
package app.map.poi

import android.content.Intent
import android.graphics.Typeface
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dormevio.android.dormevio.AnalyticsTracker
import app.base.TrackedMapFragment
import app.databinding.RoutePlannerParkingBinding
import app.map.cluster.MapClusterItem
import app.map.cluster.RouteActions
import app.maps.GeoPoint
import app.policycard.TripUtils
import com.google.android.material.transition.MaterialFade
import com.dormevio.android.aalib.retrofit.entities.parkopedia.Spaces
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeParkingDetailActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeParkingTimerActivity
import com.dormevio.android.dormevio.ui.poi.fragments.RoutePlannerMapFragment
import com.dormevio.android.dormevio.utils.CommonUtils

class ParkingPlaceFragment : TrackedMapFragment(), RouteActions {
    private var binding: RoutePlannerParkingBinding? = null
    /**
     * Comma-joined addresses built by appendAddresses, used as the route "to" text and the timer
     * address; stays null until bindParkingInfo finds a Spaces argument.
     */
    private var addressText: StringBuilder? = null
    /**
     * Coordinate of the parking place, used as the route destination, the timer's "latlng" extra
     * and the end point of the distance calculation.
     */
    private var destination: GeoPoint? = null
    private var streetName: String? = null

    override fun getAnalyticsScreen(): String =
        ""

    override fun shouldTrackOnResume(): Boolean =
        false

    private fun appendAddresses(spaces: Spaces) {
        // Append Addresses
        spaces.addresses?.let { addresses ->
            for (i in addresses) {
                // For ["A", "B", "C"] this gives "A, B, C"; the separator test compares each value
                // with the last element, so no comma follows any entry equal to the last one.
                addressText?.append(i)
                if (addresses[addresses.size - 1] != i) {
                    addressText?.append(", ")
                }
            }
        }
    }

    /**
     * The map padding must follow the measured card height, so the read is posted until after
     * layout; a card that is not visible leaves the padding unchanged.
     */
    override fun onRefresh() {
        // Returns when no view exists, before onCreateView or after the view is destroyed.
        val view = view ?: return
        // Pass the card height to the map screen once laid out
        view.post {
            if (activity is HomeMapActivity && isVisible) {
                (activity as HomeMapActivity).adjustMapPadding(view.height)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fading on enter, exit and reenter lets the card fade out when planRoute replaces it and
        // fade back in when the back stack entry is popped.
        exitTransition = MaterialFade()
        enterTransition = MaterialFade()
        reenterTransition = MaterialFade()
    }

    /**
     * Only writes the item's spaces and the point into the arguments, and only when arguments
     * exist, which newInstance guarantees; the view is not rebound here, so the values appear at
     * the next bindParkingInfo call.
     */
    override fun showRoute(mapClusterItem: MapClusterItem?, geoPoints: GeoPoint?) {
        arguments?.apply {
            putParcelable("latlng", geoPoints)
            putParcelable("PARKING_OBJECT", mapClusterItem?.spaces)
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(layoutInflater, parent, savedInstanceState)
        binding = RoutePlannerParkingBinding.inflate(layoutInflater, parent, false).apply {
            root.tag = 0
        }
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Saved expiry in milliseconds: with saved 5000 and now 4000, a timer is still running and
        // cta2 is hidden; with saved 3000 it is shown again.
        val expireTimestamp = TripUtils.getSavedTimestamp(context)
        val nowTimestamp = System.currentTimeMillis()

        //check for parking timer expiration
        if (expireTimestamp > nowTimestamp) binding?.cta2?.visibility = View.GONE
        else binding?.cta2?.visibility = View.VISIBLE

        // Runs after the cta2 change so the posted height reading sees the card with or without
        // that button.
        onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.cta1?.setOnClickListener { planRoute() }
        binding?.cta1?.text = getString(R.string.plan_route)
        binding?.cta2?.setOnClickListener { setParkingTimer() }
        binding?.cta2?.text = getString(R.string.parking_timer)
        binding?.more?.setOnClickListener { openParkingDetails() }

        bindParkingInfo()
    }

    /**
     * Without an activity, arguments or a Spaces object it returns early and leaves the rows as
     * inflated and the address, destination and street fields unset.
     */
    fun bindParkingInfo() {
        if (activity == null) {
            return
        }
        if (arguments == null) {
            return
        }
        val bundle = requireArguments()

        // On API 33 and later the typed getParcelable is used; older versions read an untyped
        // Parcelable and the safe cast turns a value of another type into null.
        val spaces = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("PARKING_OBJECT", Spaces::class.java)
        } else {
            bundle.getParcelable<Parcelable>("PARKING_OBJECT") as? Spaces
        }


        if (spaces == null) {
            return
        }
        addressText = StringBuilder()
        streetName = spaces.col1
        val price = spaces.col3
        val info = spaces.info

        // append addresses
        appendAddresses(spaces)
        destination = GeoPoint(spaces.lat, spaces.lng)

        // The distance row is tied to the street row, so when col1 is null or empty both are
        // hidden, even if a distance could be computed.
        if (!TextUtils.isEmpty(streetName)) {

            val latlng = if (Build.VERSION.SDK_INT >= 33) {
                requireArguments().getParcelable("latlng", GeoPoint::class.java)
            } else {
                requireArguments().getParcelable<Parcelable>("latlng") as? GeoPoint
            }

            // distanceBetween writes metres into results[0], which are converted to miles and
            // placed in the miles_away string; without an origin the distance text is empty but
            // the row stays visible.
            val distanceString = if (latlng != null) {
                val results = FloatArray(1)
                Location.distanceBetween(
                    latlng.latitude, latlng.longitude, destination?.latitude ?: 0.0,
                    destination?.longitude ?: 0.0, results
                )
                val milesAway = CommonUtils.convertDistance(
                    results[0].toDouble(),
                    CommonUtils.DistanceUnit.METRE, CommonUtils.DistanceUnit.MILE
                )
                formatDistance(milesAway)
            } else ""

            binding?.distance?.text = distanceString
            val streetSpannable: Spannable = SpannableString(streetName!!)
            val boldSpan = StyleSpan(Typeface.BOLD)
            // The bold span covers the whole street name, from 0 to its length, with no span
            // flags.
            streetSpannable.setSpan(boldSpan, 0, streetName!!.length, 0)
            binding?.distance?.visibility = View.VISIBLE
            binding?.street?.visibility = View.VISIBLE
            binding?.street?.text = streetSpannable
        } else {
            binding?.street?.visibility = View.GONE
            binding?.distance?.visibility = View.GONE
        }
        // TextUtils.isEmpty is true for null as well as "", so a missing price or info hides its
        // row.
        if (!TextUtils.isEmpty(price)) {
            binding?.parkingCost?.visibility = View.VISIBLE
            binding?.parkingCost?.text = price
        } else {
            binding?.parkingCost?.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(info)) {
            binding?.hoursOpen?.visibility = View.VISIBLE
            binding?.hoursOpen?.text = info
        } else {
            binding?.hoursOpen?.visibility = View.GONE
        }
    }

    /**
     * The distance arrives already as text from convertDistance and is inserted into the localized
     * template.
     */
    private fun formatDistance(milesAway: String): String {
        val string = resources.getString(R.string.miles_away)
        return String.format(string, milesAway)
    }

    /**
     * Does nothing unless the arguments hold a Spaces object; the detail screen gets that object
     * under EXTRA_INTENT plus the origin point.
     */
    fun openParkingDetails() {
        arguments?.apply {
            val spaces = if (Build.VERSION.SDK_INT >= 33) {
                getParcelable("PARKING_OBJECT", Spaces::class.java)
            } else {
                getParcelable<Parcelable>("PARKING_OBJECT") as? Spaces
            }

            if (spaces != null) {
                trackMapInteraction(
                    "map",
                    "parking place of interest",
                    "get parking details",
                    "map parking place of interest : get parking details",
                    "get parking details"
                )
                AnalyticsTracker.trackParkopediaDetail(spaces.id)

                val intent = Intent(requireActivity(), HomeParkingDetailActivity::class.java)
                intent.putExtra(Intent.EXTRA_INTENT, spaces)

                // Supply coordinates
                arguments?.let { extras ->
                    val latLng =
                        if (Build.VERSION.SDK_INT >= 33) extras.getParcelable("latlng", Parcelable::class.java) else extras.getParcelable<Parcelable>("latlng")

                    // The cast is safe. A missing or non-GeoPoint "latlng" gives null here.
                    intent.putExtra("latlng", latLng as? GeoPoint)
                    // Put request code
                    intent.putExtra("requestCode", 4)
                    // The request code travels only as an extra; the activity is started without
                    // asking for a result.
                    activity?.startActivity(intent)
                }
            }
        }
    }

    /**
     * Needs bindParkingInfo to have filled addressText, since it is read with a non-null
     * assertion.
     */
    private fun planRoute() {
        trackMapInteraction(
            "map",
            "parking place of interest",
            "plan route",
            "map parking place of interest : plan route",
            "plan route"
        )

        //Route from current location to parking space by default
        val extras = Bundle()
        extras.putString("from", getString(R.string.current_location)) // Route from
        extras.putString("to", addressText!!.toString()) // Route to
        // Pass destination latlng
        extras.putParcelable("latlng_destination", destination)

        //Set origin coordinate from arguments
        val location =
            if (Build.VERSION.SDK_INT >= 33) requireArguments().getParcelable(
                "latlng",
                Parcelable::class.java
            )
            else requireArguments().getParcelable<Parcelable>("latlng")

        // The origin is null when no "latlng" argument was stored.
        extras.putParcelable("latlng_origin", location)

        // The map markers are cleared before navigation, whether or not the replacement below
        // happens.
        if (activity is HomeMapActivity) {
            (activity as HomeMapActivity).clearPoi()
        }

        // Replace bottomsheet container when present
        val bottomSheet = activity
        if (bottomSheet != null) {
            // Navigation happens only when the host layout has a bottomSheet container; the back
            // stack entry lets the user return to this card.
            if (bottomSheet.findViewById<View>(R.id.bottomSheet) != null) {
                parentFragmentManager.beginTransaction()
                    .replace(
                        R.id.bottomSheet,
                        RoutePlannerMapFragment.newInstance(extras)
                    )
                    .addToBackStack(RoutePlannerMapFragment::class.java.simpleName)
                    .commit()
            }
        }
    }

    /**
     * Open Parking Timer screen
     *
     * IntentParams
     * + Address (parking place address)
     * + LatLng (parking place coordinate)
     * + Street
     * + RequestCode
     */
    private fun setParkingTimer() {
        this.trackMapInteraction(
            "map",
            "parking place of interest",
            "set parking timer",
            "map parking place of interest : set parking timer",
            "set parking timer"
        )
        val intent = Intent(
            requireActivity(),
            HomeParkingTimerActivity::class.java
        ).apply {
            putExtra("address", addressText!!.toString())
            putExtra("latlng", destination)
            putExtra("STREET", streetName)
            // Without HomeMapActivity as host, or with a null launcher, the intent is built but
            // never launched.
            putExtra("requestCode", 5)
        }

        if (activity is HomeMapActivity) {
            (activity as HomeMapActivity).launcher?.launch(intent)
        }
    }

    companion object {
        /**
         * An empty Bundle is attached so that showRoute's arguments?.apply has something to write
         * into.
         */
        fun newInstance(): ParkingPlaceFragment {
            val fragment = ParkingPlaceFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
