/*
 * Shows a planned route in a bottom sheet: a title built from the route's ends, distance,
 * duration, a list of steps with nearby benefits, and an optional navigate button. newInstance
 * packs the steps and benefits as JSON strings alongside the route Bundle, and onViewCreated
 * parses them back into the adapter. onViewCreated also stores a peek height in the view's tag,
 * which onResume later hands to HomeMapActivity. Tapping a step swaps in a RouteStepFragment, and
 * the navigate button launches navigation from the coordinates and avoid flags kept in the route
 * Bundle.
 */
package com.dormevio.android.dormevio.ui.poi.fragments

import adapters.RouteBenefitsAdapter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.TrackedMapFragment
import com.google.android.material.transition.MaterialFade
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dormevio.android.aalib.retrofit.entities.web.route.Step
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity
import app.databinding.RoutePlannerDrawerBinding
import app.maps.GeoPoint
import app.navigation.NavigationLauncher
import app.rewards.EndpointConfig
import tracing.ClickTracer
import java.util.ArrayList

class POIRouteFragment : TrackedMapFragment(), RouteBenefitsAdapter.StepListener {
    /**
     * Set in onCreateView; reading it before then throws.
     */
    private lateinit var binding: RoutePlannerDrawerBinding

    /**
     * Adding to the back stack lets Back return to this route summary. The steps are copied into
     * an ArrayList because that is the type newInstance takes.
     */
    override fun onStepClicked(view: View, position: Int, steps: List<Step?>) {
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.bottomSheet,
                RouteStepFragment.newInstance(ArrayList(steps), position)
            )
            .addToBackStack(RouteStepFragment::class.java.simpleName)
            .commit()
    }

    override fun getAnalyticsScreen(): String = "route planner - route planned"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same fade is used for exit, enter and reenter, so leaving for the step view and
        // returning from it both fade.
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
        binding = RoutePlannerDrawerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val view = view
        // Posting defers the call until after onViewCreated has set the tag. Hosts other than
        // HomeMapActivity get no signpost mode.
        if (view != null && activity is HomeMapActivity) {
            view.post { selectMapItem(this, view) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A third of the grandparent's height, so 900 px gives 300. With no grandparent, it is 0.
        val peekHeight = view.parent?.parent?.run {
            (this as View).height / 3
        } ?: 0
        // The tag is read back and cast to Int in selectMapItem.
        view.tag = peekHeight

        val arguments = arguments
        if (arguments != null) {
            val payload = arguments.getBundle("route_bundle")

            // Defaults to the current-location label only when the from key is absent.
            payload?.also { bundle ->
                val from = bundle.getString(
                    "from",
                    getString(R.string.current_location)
                )
                val to = bundle.getString("to")
                val via = bundle.getString("via")
                // Gives, for example, "A to B via C", and drops the via part when via is null or
                // empty.
                val str =
                    StringBuilder(from).append(" to ").append(to).also {
                        if (!TextUtils.isEmpty(via)) {
                            it.append(" via ").append(via)
                        }
                    }.toString()
                binding.navigationTextView.text = str
            }

            binding.also {
                val distance = arguments.getString("distance")
                val duration = arguments.getString("duration")

                it.distanceTextView.text = distance
                it.durationTextView.text = duration

                it.navigationButton.visibility =
                    if (arguments.getBoolean("show_nav_button")) View.VISIBLE else View.GONE

                it.stepRecyclerView.setHasFixedSize(false)
                it.stepRecyclerView.layoutManager = LinearLayoutManager(activity)

                val gson = Gson()
                // Gson needs the TypeToken to keep the generic list type. A missing benefits
                // string parses to null.
                val groupNearestSites: List<EndpointConfig>? =
                    gson.fromJson(
                        arguments.getString("benefits"),
                        object : TypeToken<List<EndpointConfig>>() {}.type
                    )
                // Passing this fragment as the StepListener routes step taps to onStepClicked.
                val adapter = RouteBenefitsAdapter(activity, this, groupNearestSites)
                it.stepRecyclerView.adapter = adapter
                adapter.setSteps(
                    gson.fromJson(
                        arguments.getString("steps"),
                        object : TypeToken<List<Step>>() {}.type
                    )
                )
            }
        }
        // The try/finally makes sure onClickExit runs even if navigation throws, keeping the enter
        // and exit calls paired.
        binding.navigationButton.setOnClickListener { clickedView ->
            ClickTracer.onClickEnter(clickedView)
            try {
                navigateToRoute(this, clickedView)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    /**
     * Relies on the host being HomeMapActivity and the tag holding an Int, which onResume and
     * onViewCreated provide.
     */
    private fun selectMapItem(fragment: POIRouteFragment, view: View) {
        (fragment.activity as HomeMapActivity).showSignpostMode(view.tag as Int)
    }

    private fun navigateToRoute(fragment: POIRouteFragment, view: View) {

        fragment.trackMapInteraction(
            "route planner",
            "route planner - map",
            "navigate",
            "route planner route planner - map : navigate",
            "navigate"
        )

        // Without arguments or a route Bundle, the tap does nothing beyond the tracking call
        // above.
        val arguments = fragment.arguments ?: return
        val routePayload = arguments.getBundle("route_bundle") ?: return

        // Missing or mistyped coordinates come through as null and are passed on as they are.
        val destLatLng = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            routePayload.getParcelable("latlng_destination", GeoPoint::class.java)
        } else {
            routePayload.getParcelable<Parcelable>("latlng_destination") as? GeoPoint
        }
        val originLatLng = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            routePayload.getParcelable("latlng_origin", GeoPoint::class.java)
        } else {
            routePayload.getParcelable<Parcelable>("latlng_origin") as? GeoPoint
        }
        val viaLatLng = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            routePayload.getParcelable("latlng_via", GeoPoint::class.java)
        } else {
            routePayload.getParcelable<Parcelable>("latlng_via") as? GeoPoint
        }
        // An absent flag reads as false, so the route avoids neither tolls nor motorways.
        val avoidTolls = routePayload.getBoolean("AVOID_TOLLS", false)
        val avoidMotorways = routePayload.getBoolean("AVOID_MOTORWAYS", false)

        NavigationLauncher.navigateWithRoute(
            fragment.activity,
            originLatLng,
            viaLatLng,
            destLatLng,
            avoidMotorways,
            avoidTolls,
            "d"
        )
    }

    companion object {
        /**
         * Distance and duration arrive preformatted and are shown as given. isRouteFocused becomes
         * show_nav_button, which controls the navigate button's visibility.
         */
        fun newInstance(
            steps: ArrayList<Step>,
            benefits: List<EndpointConfig?>?,
            routeBundle: Bundle,
            distance: String,
            duration: String,
            isRouteFocused: Boolean
        ): POIRouteFragment {

            val bundle = Bundle()
            // The lists are stored as JSON strings, not parcelables, and onViewCreated parses them
            // back with Gson.
            bundle.putString("steps", Gson().toJson(steps))
            bundle.putString("benefits", Gson().toJson(benefits))
            bundle.putBundle("route_bundle", routeBundle)
            bundle.putString("distance", distance)
            bundle.putString("duration", duration)
            bundle.putBoolean("show_nav_button", isRouteFocused)

            val fragment = POIRouteFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
