/*
 * Shows a selected fuel station in the map's bottom sheet and offers two actions: opening a full
 * detail screen and planning a route. showRoute writes the station's price, site, distance and the
 * user's location into the fragment's arguments bundle. bindDetails reads them back to fill the
 * layout and caches the site, which openRoutePlanner needs before it does anything. bindDetails
 * runs from onViewCreated, so showRoute must fill the bundle before the view is created or the
 * fields stay blank. On every resume the host map's padding is resized to the sheet's measured
 * height.
 */
package app.map.poi

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.TrackedMapFragment
import app.databinding.FuelBenefitsDetailedBinding
import app.map.cluster.MapClusterItem
import app.map.cluster.RouteActions
import app.maps.GeoPoint
import app.policycard.FuelUtils
import com.google.android.material.transition.MaterialFade
import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchResponse
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeFuelDetailActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity
import com.dormevio.android.dormevio.ui.poi.fragments.RoutePlannerMapFragment
import tracing.ClickTracer

class FuelDetailFragment : TrackedMapFragment(), RouteActions {

    /**
     * Set in onCreateView and null before it; every access uses a safe call, so earlier calls do
     * nothing.
     */
    private var binding: FuelBenefitsDetailedBinding? = null

    /**
     * Filled only by bindDetails when the arguments hold a site; while it is null,
     * openRoutePlanner does nothing at all.
     */
    private var site: FuelSearchResponse.Site? = null

    /**
     * Hands the sheet's current height to the host map; skipped when the host is another activity
     * or the fragment is not visible.
     */
    private fun adjustMapPadding(peekHeight: View) {
        if (requireActivity() is HomeMapActivity && isVisible) {
            (requireActivity() as HomeMapActivity).setMapModeAndRefresh(
                peekHeight.height
            )
        }
    }

    override fun onRefresh() {
        view?.apply {
            // Posted to the view's queue so the height is read after the pending layout pass, when
            // it is more likely to be measured.
            post {
                adjustMapPadding(this)
            }
        }
    }

    /**
     * Writes into the existing arguments bundle, which newInstance creates empty; with null
     * arguments nothing is stored. The distance assertion requires the cluster item to carry a
     * fuel item.
     */
    override fun showRoute(clusterItem: MapClusterItem?, latLng: GeoPoint?) {
        arguments?.apply {
            putParcelable("price", clusterItem?.fuelItem?.item?.price)
            putParcelable("site", clusterItem?.fuelItem?.item?.site)
            putDouble("distance", clusterItem?.fuelItem?.item?.distance!!)
            putParcelable("latlng", latLng)
        }

    }

    /**
     * An empty screen name together with no tracking on resume; the plan-route and more-details
     * clicks send their own interaction events.
     */
    override fun getAnalyticsScreen(): String {
        return ""
    }

    override fun shouldTrackOnResume(): Boolean {
        return false
    }

    fun openRoutePlanner() {

        site?.let {


            trackMapInteraction(
                "map", "fuel", "plan route",
                "map fuel : plan route", "plan route"
            )

            // Destination label of site name, address, town, county and postcode, joined by ", ";
            // a null part after the site name is appended as the text null.
            val destinationName =
                StringBuilder().apply {
                    append(it.site!!)
                    append(", ")
                    append(it.address)
                    append(", ")
                    append(it.town)
                    append(", ")
                    append(it.county)
                    append(", ")
                    append(it.postcode)
                }
            val bundle = Bundle().apply {

                putString("from", getString(R.string.current_location))
                putString("to", destinationName.toString())
                putParcelable("latlng_destination", GeoPoint(it.latitude, it.longitude))
                // The origin is the user location stored by showRoute and may be null; API 33+
                // uses the typed getParcelable overload, older versions the untyped one.
                putParcelable(
                    "latlng_origin",
                    if (Build.VERSION.SDK_INT >= 33) {
                        arguments?.getParcelable("latlng", Parcelable::class.java)
                    } else {
                        arguments?.getParcelable<Parcelable>("latlng")
                    }
                )
            }


            // The selected point is cleared on the host map before the sheet content is swapped.
            if (requireActivity() is HomeMapActivity) {
                (requireActivity() as HomeMapActivity).clearPoi()
            }
            // The swap happens only when the host layout has a bottomSheet view; the back-stack
            // entry lets Back return to this detail.
            val bottomSheetView = requireActivity().findViewById<View>(R.id.bottomSheet)
            bottomSheetView?.let { view ->
                parentFragmentManager.beginTransaction().replace(
                    R.id.bottomSheet,
                    RoutePlannerMapFragment.newInstance(bundle)
                ).addToBackStack(RoutePlannerMapFragment::class.java.simpleName).commit()
            }
        }

    }

    fun openMoreDetails() {
        trackMapInteraction(
            "map", "fuel", "more details",
            "map fuel : more details", "more details"
        )
        val intent = Intent(requireActivity(), HomeFuelDetailActivity::class.java)

        // Price is required here: the cast to a non-null Price fails when the entry is absent,
        // while the location below uses a safe cast and may pass null.
        intent.putExtra(
            "price",
            (if (Build.VERSION.SDK_INT >= 33) {
                arguments?.getParcelable("price", Parcelable::class.java)
            } else {
                arguments?.getParcelable<Parcelable>("price")
            }) as FuelSearchResponse.Price
        )

        intent.putExtra(
            "site",
            site
        )

        intent.putExtra(
            "latlng",
            (if (Build.VERSION.SDK_INT >= 33) {
                // requireArguments throws IllegalStateException when the fragment has no
                // arguments. A missing "latlng" entry passes a null location.
                requireArguments().getParcelable("latlng", Parcelable::class.java)
            } else {
                requireArguments().getParcelable<Parcelable>("latlng")
            }) as? GeoPoint
        )
        startActivity(intent)
    }

    /**
     * ClickTracer.exit runs in finally, so enter and exit stay paired even when the handler
     * throws.
     */
    private fun onMoreDetailsClick(view: View){
        ClickTracer.enter(view)
        try {
            invokeMoreDetails(view)
        } finally {
            ClickTracer.exit()
        }
    }

    private fun onPlanRouteClick(view: View){
        ClickTracer.enter(view)
        try {
            invokePlanRoute(view)
        } finally {
            ClickTracer.exit()
        }
    }

    private fun invokeMoreDetails(view: View) {
        openMoreDetails()
    }

    private fun invokePlanRoute(view: View) {
        openRoutePlanner()
    }

    /**
     * Returns early when detached, because getString and requireContext need a context.
     */
    fun bindDetails() {
        if (activity == null) {
            return
        }

        arguments?.let { args ->
            val garage = if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelable("site", FuelSearchResponse.Site::class.java)
            } else {
                args.getParcelable<Parcelable>("site") as? FuelSearchResponse.Site
            }
            garage?.let {
                site = it
                // getDouble yields 0.0 when showRoute stored no distance, so the text then shows a
                // zero distance.
                val distance = args.getDouble("distance")
                val formatted =
                    String.format(getString(R.string.miles_away), FuelUtils.formatPrice(distance))

                val fullName = garage.fuelBrand


                // The span runs from 0 to the brand's length, so the whole name is bold.
                val bName = SpannableString(fullName).apply {
                    setSpan(
                        StyleSpan(Typeface.BOLD), // Span to add
                        0, // Start of the span (inclusive)
                        garage.fuelBrand!!.length, // End of the span (exclusive)
                        0
                    )
                }

                binding?.nameText?.text = bName
                binding?.distanceText?.text = formatted

                // Shorter address line than the route label: address, town and postcode only.
                val fullGarage = StringBuilder().apply {
                    append(it.address!!)
                    append(", ")
                    append(it.town)
                    append(", ")
                    append(it.postcode)
                }
                binding?.addressText?.text = fullGarage

                val price = if (Build.VERSION.SDK_INT >= 33) {
                    args.getParcelable("price", FuelSearchResponse.Price::class.java)
                } else {
                    args.getParcelable<Parcelable>("price") as? FuelSearchResponse.Price
                }
                // Both the price text and the brand icon are set only when a price was stored;
                // otherwise they keep their layout defaults.
                price?.let { price ->
                    val s = StringBuffer(price.averagePumpPrice!!)
                    s.append(" p/l")
                    binding?.descriptionText?.text = s.toString()
                    binding?.iconImage?.setImageResource(
                        FuelUtils.getBrandDrawable(
                            requireContext(),
                            it.fuelBrand!!
                        )
                    )
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same fade is used for enter, exit and reenter, so swapping with the route planner
        // and returning both fade.
        exitTransition = MaterialFade()
        enterTransition = MaterialFade()
        reenterTransition = MaterialFade()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FuelBenefitsDetailedBinding.inflate(inflater, container, false)
        binding?.root?.tag = 0
        return binding?.root!!
    }

    override fun onResume() {
        super.onResume()
        // Runs again when Back returns from the route planner, so the map padding follows the
        // restored sheet.
        onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This screen uses moreButton and cta2Button; cta1Button and its spacer are hidden.
        // Listeners are attached before bindDetails fills the text.
        binding?.cta1Button?.visibility = View.GONE
        binding?.spacerView?.visibility = View.GONE
        binding?.moreButton?.setOnClickListener(::onMoreDetailsClick)
        binding?.cta2Button?.setOnClickListener(::onPlanRouteClick)
        bindDetails()
    }

    companion object {
        /**
         * The empty bundle is required: showRoute and bindDetails work only on existing arguments.
         */
        fun newInstance(): FuelDetailFragment {
            return FuelDetailFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
