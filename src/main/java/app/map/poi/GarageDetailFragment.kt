/*
 * Shows a selected garage in the same bottom-sheet layout as the fuel detail, with plan-route and
 * website actions. showRoute stores the garage as Gson JSON under Intent.EXTRA_INTENT plus the
 * user's location in the arguments bundle. bindDetails, openRoutePlanner and openGarageWebsite
 * each parse that JSON again on their own, so all of them depend on showRoute having run first.
 * Distance is computed here from the garage and user coordinates rather than passed in. On resume
 * the host map's padding is resized to the sheet's measured height.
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
import com.google.android.material.transition.MaterialFade
import com.google.gson.Gson
import com.dormevio.android.aalib.retrofit.entities.garages.Garage
import com.dormevio.android.dormevio.GlideRequestManagers
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity
import com.dormevio.android.dormevio.ui.poi.fragments.RoutePlannerMapFragment
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.LocationHelper
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import tracing.ClickTracer
import com.bumptech.glide.request.RequestOptions

class GarageDetailFragment : TrackedMapFragment(), RouteActions {

    /**
     * Set in onCreateView; all uses are safe calls, so binding before the view exists does
     * nothing.
     */
    private var binding: FuelBenefitsDetailedBinding? = null

    /**
     * ClickTracer.exit runs in finally so enter and exit stay paired even when the handler throws.
     */
    private fun onPlanRouteClick(view: View){
        ClickTracer.enter(view)
        try {
            invokePlanRoute(view)
        } finally {
            ClickTracer.exit()
        }
    }

    private fun onMoreDetailsClick(view: View){
        ClickTracer.enter(view)
        try {
            invokeOpenWebsite(view)
        } finally {
            ClickTracer.exit()
        }
    }

    private fun invokePlanRoute(view: View) {
        openRoutePlanner()
    }

    private fun invokeOpenWebsite(view: View){
        openGarageWebsite()
    }

    /**
     * Uses the nullable activity, so a detached fragment skips the resize instead of failing.
     */
    private fun adjustMapPadding(peekHeight: View) {
        if (activity is HomeMapActivity &&
            isVisible
        ) {
            (activity as HomeMapActivity).setMapModeAndRefresh(
                peekHeight.height
            )
        }
    }

    override fun onRefresh() {
        view?.apply {
            // Posted so the height is read after the pending layout pass.
            post {
                adjustMapPadding(this)
            }
        }
    }

    /**
     * The garage travels as JSON text, not a Parcelable; a null cluster item or garage is stored
     * as the JSON literal null.
     */
    override fun showRoute(clusterItem: MapClusterItem?, latLng: GeoPoint?) {
        arguments?.apply {
            putString(Intent.EXTRA_INTENT, Gson().toJson(clusterItem?.garage))
            putParcelable("latlng", latLng)
        }

    }

    override fun getAnalyticsScreen(): String {
        return ""
    }

    override fun shouldTrackOnResume(): Boolean {
        return false
    }

    fun openRoutePlanner() {

        trackMapInteraction(
            "map", "garage place of interest", "plan route",
            "map garage place of interest : plan route", "plan route"
        )
        // Parsed afresh on every call; lat and lng are asserted non-null below.
        val garage = Gson().fromJson(
            requireArguments().getString(Intent.EXTRA_INTENT),
            Garage::class.java
        )

        val bundle = Bundle().apply {
            putString("from", getString(R.string.current_location))
            // Unlike the fuel screen, the destination label is only the postcode.
            putString("to", garage.postcode)
            putParcelable("latlng_destination", GeoPoint(garage.lat!!, garage.lng!!))
            putParcelable(
                "latlng_origin",
                if (Build.VERSION.SDK_INT >= 33) {
                    requireArguments().getParcelable("latlng", Parcelable::class.java)
                } else {
                    requireArguments().getParcelable<Parcelable>("latlng")
                }
            )
        }


        // clearPoi runs first; the isAdded check then stops the transaction when detached, since
        // parentFragmentManager throws when the fragment has no manager.
        if (activity is HomeMapActivity) {
            (activity as HomeMapActivity).clearPoi()
        }
        if(!isAdded) return

        activity?.findViewById<View>(R.id.bottomSheet)?.let { view ->
            parentFragmentManager.beginTransaction().replace(
                R.id.bottomSheet,
                RoutePlannerMapFragment.newInstance(bundle)
            ).addToBackStack(RoutePlannerMapFragment::class.java.simpleName).commit()
        }
    }

    /**
     * Adds fixed tracking query parameters to the garage link, then opens it and records the
     * interaction.
     */
    fun openGarageWebsite(){
        val garage = Gson().fromJson(
            requireArguments().getString(Intent.EXTRA_INTENT),
            Garage::class.java
        )


        val base = garage.link!!


        // A link that already has a query gets "&" so the parameters extend it; otherwise "?"
        // starts a new query.
        val separator = if (base.contains("?")) "&" else "?"

        val utmParams = "utm_source=dormevio.com&utm_medium=app&utm_campaign=clickthru"
        val url = "$base$separator$utmParams"

        BrowserUtils.openUrl(activity, url)
        trackMapInteraction(
            "map", "garage place of interest", "get prices",
            "map garage place of interest : get prices", "get prices"
        )
    }



    /**
     * Returns early when detached, because getString and the image loader need a context.
     */
    fun bindDetails() {
        if (activity == null) {
            return
        }
        arguments?.let { args ->

            val garage = Gson().fromJson(
                args.getString(
                    Intent.EXTRA_INTENT
                ),
                Garage::class.java
            )

            garage?.let {
                // The distance text stays empty unless both a user location and the garage
                // longitude exist; the latitude is then asserted non-null.
                var formatted = ""
                val latlng = if (Build.VERSION.SDK_INT >= 33) {
                    args.getParcelable("latlng", GeoPoint::class.java)
                } else {
                    args.getParcelable<Parcelable>("latlng") as? GeoPoint
                }
                latlng?.let { latlng ->
                    if (garage.lng != null) {
                        val distance =
                            LocationHelper.distanceFromCoords(garage.lat!!, garage.lng!!,latlng)
                        // The coordinate distance is treated as metres and converted to miles
                        // before formatting.
                        val miles = CommonUtils.convertDistance(
                            distance.toDouble(),
                            CommonUtils.DistanceUnit.METRE,
                            CommonUtils.DistanceUnit.MILE
                        )
                        formatted =
                            String.format(getString(R.string.miles_away), miles)
                    }
                }


                // The description is the certified-garage label filled with an empty argument.
                binding?.descriptionText?.text =
                    String.format(
                        getString(R.string.certified_garage_label),
                        ""
                    )


                // The logo is loaded through Glide at a 40 dp override size; with no logo the
                // image is cleared.
                val size = UiHelper.dpToPx(activity,40f)
                if (!TextHelper.isNullOrEmpty(garage.logo)) {
                    binding?.iconImage?.let {
                        GlideRequestManagers.getRequestManager(this)
                            .load(garage.logo).apply(
                                RequestOptions()
                                    .override(size)
                            ).into(it)
                    }
                } else {
                    binding?.iconImage?.setImageDrawable(null)
                }


                // The span covers the full name, so the whole name is bold.
                val fullName = garage.name!!
                val bName = SpannableString(fullName).apply {
                    setSpan(
                        StyleSpan(Typeface.BOLD), // Span to add
                        0, // Start of the span (inclusive)
                        fullName.length, // End of the span (exclusive)
                        0
                    )
                }

                binding?.nameText?.text = bName
                binding?.distanceText?.text = formatted

                // Address line is the garage name and postcode.
                val fullGarage = StringBuilder().apply {
                    append(garage.name)
                    append(", ")
                    append(garage.postcode)
                }
                binding?.addressText?.text = fullGarage

            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Here moreButton is hidden, and cta1Button plans the route while cta2Button, labelled
        // more details, opens the garage website.
        binding?.moreButton?.visibility = View.GONE
        binding?.cta1Button?.text = getString(R.string.plan_route)
        binding?.cta1Button?.setOnClickListener(::onPlanRouteClick)
        binding?.cta2Button?.text = getString(R.string.more_details)
        binding?.cta2Button?.setOnClickListener(::onMoreDetailsClick)
        bindDetails()
    }

    companion object {
        /**
         * The empty bundle is required because showRoute and bindDetails work only on existing
         * arguments.
         */
        fun newInstance(): GarageDetailFragment {
            return GarageDetailFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
