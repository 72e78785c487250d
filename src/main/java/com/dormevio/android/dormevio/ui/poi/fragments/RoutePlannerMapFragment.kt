/*
 * Shows a route summary over the map, with from, to and optional via labels and avoid-motorways
 * and avoid-tolls switches. From there the user can open the route search sheet, save the
 * destination as a place, or plan the route. The fragment's arguments bundle is the shared state.
 * It supplies the labels and the destination point, and the current switch states are written back
 * into it before it is handed to RoutePlannerFragment or RoutePlannerViewModel. Planning returns a
 * Single that is observed on the main thread by RouteCallback, which sets the host
 * HomeMapActivity's loading state and shows the route or an error.
 */
package com.dormevio.android.dormevio.ui.poi.fragments

import android.content.Intent
import android.graphics.Typeface.BOLD
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.TrackedMapFragment
import app.databinding.RouteSearchResultBinding
import app.maps.GeoPoint
import com.google.android.material.transition.MaterialFade
import com.dormevio.android.aalib.retrofit.entities.web.route.Route
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeFindActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeSetPlaceActivity
import com.dormevio.android.dormevio.ui.poi.RoutePlannerViewModel
import io.reactivex.rxjava3.core.SingleObserver
import network2.ErrorMessages
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import tracing.ClickTracer

/**
 * Most map and navigation actions go through the host activity and only run when it is a
 * HomeMapActivity; with any other host they are skipped.
 */
class RoutePlannerMapFragment : TrackedMapFragment() {
    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    lateinit var binding: RouteSearchResultBinding
    override fun getAnalyticsScreen(): String =
        "route planner - map"

    companion object {
        /**
         * The given bundle becomes the arguments, and later switch-state writes in this fragment
         * go into that arguments bundle.
         */
        fun newInstance(bundle: Bundle): RoutePlannerMapFragment {
            return RoutePlannerMapFragment().apply { arguments = bundle }
        }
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
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = RouteSearchResultBinding.inflate(inflater, container, false)

        binding.root.tag = 0
        return binding.root
    }

    override fun onResume() {
        // Wait for layout so the view's height is known
        view?.let { v -> v.post { updateMapBottomPadding(v) } }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the labels keep their layout defaults and the switches stay as
        // inflated.
        arguments?.let { args ->
            bindRouteArguments(args)
        }

        binding.savePlace.setImageResource(R.drawable.icon_saved_place)

        binding.addVia.setOnClickListener { v ->
            onAddViaClick(v)
        }
        binding.editStart.setOnClickListener { v -> onEditStartClick(v) }
        binding.savePlace.setOnClickListener { v -> onSaveRouteClick(v) }
        binding.getRoute.setOnClickListener { v -> onPlanRouteClick(v) }
    }

    /**
     * Gets the result of one planRoute call and reports it to the host activity. If the fragment
     * is no longer attached to a HomeMapActivity, every callback does nothing, so the loading
     * state is left as it was.
     */
    internal class RouteCallback(
        private val fragment: RoutePlannerMapFragment,
        private val bundle: Bundle
    ) : SingleObserver<Route> {

        /**
         * Turns the loading state on when subscribing. onSuccess and onError both turn it off
         * again.
         */
        override fun onSubscribe(d: Disposable) {
            (fragment.activity as? HomeMapActivity)?.setLoading(true)
        }

        override fun onSuccess(route: Route) {
            (fragment.activity as? HomeMapActivity)?.let { activity ->
                activity.setLoading(false)
                // The bundle passed on here already holds the switch states written by
                // handlePlanRoute.
                activity.showRoute(route, bundle)
            }
        }

        override fun onError(e: Throwable) {
            (fragment.activity as? HomeMapActivity)?.let { activity ->
                activity.setLoading(false)
                // A RoutePlannerException's own message is shown as it is, while any other error
                // is turned into a message by ErrorMessages.
                if (e is RoutePlannerViewModel.RoutePlannerException) {
                    activity.showErrorSnackbar(null, e.localizedMessage)
                } else {
                    activity.showErrorSnackbar(null,ErrorMessages.getMessage(activity, e).toString())
                }
            }
        }
    }

    /**
     * Each click wrapper calls ClickTracer.start before the handler and ClickTracer.stop in
     * finally, so tracing stops even when the handler throws.
     */
    private fun onAddViaClick(it: View) {
        ClickTracer.start(it)
        try {
            handleAddVia(it)
        } finally {
            ClickTracer.stop()
        }
    }

    private fun onEditStartClick(it: View) {
        ClickTracer.start(it)
        try {
            handleEditStart(it)
        } finally {
            ClickTracer.stop()
        }
    }

    private fun onSaveRouteClick(it: View) {
        ClickTracer.start(it)
        try {
            handleSaveRoute(it)
        } finally {
            ClickTracer.stop()
        }
    }

    private fun onPlanRouteClick(it: View) {
        ClickTracer.start(it)
        try {
            handlePlanRoute(it)
        } finally {
            ClickTracer.stop()
        }
    }

    /**
     * Swaps the bottom sheet for the route search form, passing the same arguments bundle after
     * copying the current switch states into it. This lets the form start with the user's choices.
     */
    private fun showRouteSearchSheet(view: View) {
        // A view whose id is addViaButton is logged as "add via"; any other view is logged as
        // "edit start".
        if (view.id == R.id.addViaButton)
            trackMapInteraction(
                "route planner", "search", "add via",
                "route planner search : add via", "add via"
            )
        else
            trackMapInteraction(
                "route planner", "search", "edit start",
                "route planner search : edit start", "edit start"
            )
        parentFragmentManager.let { manager ->
            arguments?.let { args ->
                args.putBoolean("AVOID_MOTORWAYS", binding.avoidMotorways.isChecked)
                args.putBoolean("AVOID_TOLLS", binding.avoidTolls.isChecked)

                // The transaction only runs when the activity has a bottomSheet container. The
                // back stack entry lets back return to this summary.
                requireActivity().findViewById<View>(R.id.bottomSheet)?.let {
                    manager.beginTransaction()
                        .replace(R.id.bottomSheet, RoutePlannerFragment.newInstance(args))
                        .addToBackStack(RoutePlannerFragment::class.java.simpleName)
                        .commit()
                }

            }
        }
    }

    /**
     * Passes this view's height to the map together with the destination point, if any. This only
     * happens while the fragment is visible.
     */
    private fun updateMapBottomPadding(view: View) {
        (activity as? HomeMapActivity)?.let { activity ->
            if (isVisible) {
                var destination: GeoPoint? = null
                // From API 33 the typed getParcelable overload is used. Older versions read an
                // untyped Parcelable and keep it only if it is a GeoPoint, so a missing or wrong
                // value gives null.
                if (Build.VERSION.SDK_INT >= 33) {
                    arguments?.getParcelable("latlng_destination", GeoPoint::class.java)?.let {
                        destination = it
                    }
                } else {
                    (arguments?.getParcelable<Parcelable>("latlng_destination") as? GeoPoint)?.let {
                        destination = it
                    }
                }
                activity.showRouteMarkers(view.height, destination)
            }
        }
    }

    private fun handleAddVia(view: View) {
        trackMapInteraction(
            "route planner", "search", "add via",
            "route planner search : add via", "add via"
        )
        showRouteSearchSheet(view)
    }

    private fun handleEditStart(view: View) {
        trackMapInteraction(
            "route planner", "search", "edit start",
            "route planner search : edit start", "edit start"
        )
        showRouteSearchSheet(view)
    }

    private fun handleSaveRoute(view: View) {
        trackMapInteraction(
            "route planner", "search", "save route",
            "route planner search : save route", "save route"
        )
        navigateToSetPlace()
    }

    /**
     * Does nothing when there are no arguments. Otherwise it logs "plan route" and one extra event
     * for each switch that is checked, saves both switch states into the arguments, and starts
     * planning with them.
     */
    private fun handlePlanRoute(view: View) {
        arguments?.let { args ->
            trackMapInteraction(
                "route planner", "search", "plan route",
                "route planner search : plan route", "plan route"
            )
            if (binding.avoidMotorways.isChecked)
                trackMapInteraction(
                    "route planner", "search", "avoid motorways",
                    "route planner search : avoid motorways", "avoid motorways"
                )
            if (binding.avoidTolls.isChecked)
                trackMapInteraction(
                    "route planner", "search", "avoid tolls and charges",
                    "route planner search : avoid tolls and charges", "avoid tolls and charges"
                )

            args.putBoolean("AVOID_MOTORWAYS", binding.avoidMotorways.isChecked)
            args.putBoolean("AVOID_TOLLS", binding.avoidTolls.isChecked)

            // The view model is scoped to this fragment. The result is moved to the main thread
            // before RouteCallback touches the activity.
            ViewModelProvider(this).get(RoutePlannerViewModel::class.java).planRoute(args)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RouteCallback(this, args))
        }
    }

    /**
     * Fills the labels from the "from", "to" and "via" strings. A missing or empty "from" or "to"
     * is shown as "Current location", for example "To: Current location".
     */
    private fun bindRouteArguments(bundle: Bundle) {
        var start = bundle.getString("from")
        var end = bundle.getString("to")
        var via = bundle.getString("via")
        if (TextUtils.isEmpty(end)) end = "Current location"
        val toText = SpannableStringBuilder("To: $end")
        // Bolds only the prefix: indices 0 to 3 cover "To:" in "To: Park Lane", and likewise 0 to
        // 5 cover "From:" and 0 to 4 cover "Via:".
        toText.setSpan(StyleSpan(BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (TextUtils.isEmpty(start)) start = "Current location"
        val fromText = SpannableStringBuilder("From: $start")
        fromText.setSpan(StyleSpan(BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // When there is no via point, the add-via button is shown instead of the via label;
        // otherwise the label is shown and the button is hidden.
        if (TextUtils.isEmpty(via)) {
            binding.addVia.visibility = View.VISIBLE
            binding.via.visibility = View.GONE
        } else {
            if (TextUtils.isEmpty(via)) via = "Current location"
            val viaText: SpannableStringBuilder = SpannableStringBuilder("Via: $via")
            viaText.setSpan(StyleSpan(BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.via.text = viaText
            binding.via.visibility = View.VISIBLE
            binding.addVia.visibility = View.GONE
        }
        binding.to.text = toText
        binding.from.text = fromText
        // Missing switch keys read as false, so both switches start unchecked.
        binding.avoidMotorways.isChecked = bundle.getBoolean("AVOID_MOTORWAYS")
        binding.avoidTolls.isChecked = bundle.getBoolean("AVOID_TOLLS")
    }

    /**
     * Opens HomeSetPlaceActivity with the destination address and point from the arguments. Either
     * one can be null when the key is absent.
     */
    fun navigateToSetPlace() {
        val intent: Intent = Intent(activity, HomeSetPlaceActivity::class.java)
        intent.putExtra("address", arguments?.getString("to"))
        var latLng: GeoPoint? = null
        arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("latlng_destination", GeoPoint::class.java)?.let { parcelable ->
                    latLng = parcelable
                }
            } else {
                (it.getParcelable<Parcelable>("latlng_destination") as? GeoPoint)?.let { parcelable ->
                    latLng = parcelable
                }
            }
        }
        intent.putExtra("latlng", latLng)
        // The state and requestCode values are passed unchanged to the launched activity.
        intent.putExtra("state", 3)
        intent.putExtra("requestCode", 10)
        // Each host type provides its own result launcher. With another host, or a null launcher,
        // nothing is launched.
        activity.apply {
            if (this is HomeMapActivity) {
                launcher?.launch(intent)
            } else if (this is HomeFindActivity) {
                getActivityResultLauncher()?.launch(intent)
            }
        }
    }
}
