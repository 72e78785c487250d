/*
 * Runs a route-planning form with from, to and optional via fields plus avoid-motorways and
 * avoid-tolls checkboxes, filled in from the fragment arguments. Those arguments act as shared
 * mutable state: picking a place, swapping endpoints and toggling the via field all write
 * addresses and GeoPoints into them, and planning a route hands the same Bundle to
 * RoutePlannerViewModel. Tapping a field opens HomeFindActivity with a field_id, and the result
 * comes back through the launcher registered in onCreateView to handlePlaceResult. That method
 * updates either one field or all of them. Map effects such as markers, padding, loading, errors
 * and route display run only when the host activity is a HomeMapActivity.
 */
package com.dormevio.android.dormevio.ui.poi.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.base.TrackedMapFragment
import app.databinding.RouteplannerNavigationBinding
import app.maps.GeoPoint
import tracing.ClickTracer
import com.google.android.material.transition.MaterialFade
import com.dormevio.android.aalib.retrofit.entities.web.route.Route
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeFindActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity
import com.dormevio.android.dormevio.ui.poi.RoutePlannerViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import network2.ErrorMessages

class RoutePlannerFragment : TrackedMapFragment() {

    companion object Factory {
        /**
         * The given bundle becomes the arguments that every other method reads and writes, so it
         * is expected to hold the from/to/via strings, the avoid flags and the latlng keys used
         * below.
         */
        fun newInstance(bundle: Bundle): RoutePlannerFragment {
            val fragment = RoutePlannerFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getAnalyticsScreen(): String =
        "route planner - map via"

    /**
     * Assigned in onCreateView, so touching it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RouteplannerNavigationBinding
    /**
     * Null until onCreateView registers it; while it is null, launchPlaceSearch builds the intent
     * but launches nothing.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    //-------------------------------------------------------------------------------------------------
    // Lifecycle
    //-------------------------------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exitTransition = MaterialFade()
        enterTransition = MaterialFade()
        reenterTransition = MaterialFade()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = RouteplannerNavigationBinding.inflate(inflater, container, false)
        val view = binding.getRoot()
        view.tag = 0
        // Place-search results are routed to handlePlaceResult; the result is force-unwrapped, so
        // a null ActivityResult would throw here.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? -> handlePlaceResult(result!!) }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the launcher created in onCreateView so its callback no longer reaches this
        // fragment.
        if (resultLauncher != null) {
            (resultLauncher as ActivityResultLauncher<Intent>).unregister()
        }
    }

    override fun onResume() {
        // Posting defers the work until after layout, so applyMapPadding reads the measured view
        // height instead of a possible 0.
        view?.let { rootView -> rootView.post { applyMapPadding(rootView) } }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Missing keys default to false, so the checkboxes start unchecked unless the caller
            // set the flags.
            binding.avoidMotorwaysCheckBox.setChecked(
                bundle.getBoolean(
                    "AVOID_MOTORWAYS", false,
                )
            )
            binding.avoidTollsCheckBox.setChecked(
                bundle.getBoolean(
                    "AVOID_TOLLS", false,
                )
            )
            binding.toTextView.text = bundle.getString("to")
            binding.fromTextView.text = bundle.getString("from")
            val via = bundle.getString("via")
            // A null or empty via leaves the via row in its layout state; a value shows the row
            // and turns the button into "remove via".
            if (!TextUtils.isEmpty(via)) {
                binding.viaTextView.text = via
                binding.viaTextView.visibility = View.VISIBLE
                binding.viaButton.text = getString(R.string.remove_via)
            }
        }
        // Each listener wraps its handler in ClickTracer.enter/exit, and the finally block makes
        // exit run even if the handler throws.
        binding.swapButton.setOnClickListener{
            ClickTracer.enter(it)
            try {
                onSwapTapped(it)
            } finally {
                ClickTracer.exit()
            }
        }
        binding.getRouteButton.setOnClickListener(){
            ClickTracer.enter(it)
            try {
                onPlanRouteTapped(it)
            } finally {
                ClickTracer.exit()
            }
        }
        binding.viaButton.setOnClickListener(){
            ClickTracer.enter(it)
            try {
                onAddViaTapped(it)
            } finally {
                ClickTracer.exit()
            }
        }
        binding.toTextView.setOnClickListener(){
            ClickTracer.enter(it)
            try {
                onAddToTapped(it)
            } finally {
                ClickTracer.exit()
            }
        }
        binding.fromTextView.setOnClickListener(){
            ClickTracer.enter(it)
            try {
                onAddFromTapped(it)
            } finally {
                ClickTracer.exit()
            }
        }
        binding.viaTextView.setOnClickListener(){
            ClickTracer.enter(it)
            try {
                onViaTapped(it)
            } finally {
                ClickTracer.exit()
            }
        }
    }

    private fun applyMapPadding(view: View) {
        val homeMapActivity = activity as? HomeMapActivity
        // The isVisible check skips the call while the fragment is hidden or detached, and the
        // safe cast skips it under any other host activity.
        if (homeMapActivity != null && isVisible) {
            homeMapActivity.showRouteMarkers(
                view.height,
                arguments?.getParcelableCompat("latlng_destination"),
            )
        }
    }

    //-------------------------------------------------------------------------------------------------
    // Event handling
    //-------------------------------------------------------------------------------------------------
    private fun onSwapTapped(@Suppress("UNUSED_PARAMETER") view: View) {
        trackMapInteraction("route planner", "search", "swap", "route planner search : swap", "swap")
        swapEndpoints()
    }

    private fun onPlanRouteTapped(@Suppress("UNUSED_PARAMETER") view: View) {
        // Without arguments nothing happens, not even tracking; otherwise the current checkbox
        // states are written into the bundle first, so planRoute and showRoute both see them.
        val bundle = arguments
        if (bundle != null) {
            bundle.putBoolean(
                "AVOID_MOTORWAYS", binding.avoidMotorwaysCheckBox.isChecked
            )
            bundle.putBoolean(
                "AVOID_TOLLS", binding.avoidTollsCheckBox.isChecked
            )

            trackMapInteraction("route planner", "search", "plan route", "route planner search : plan route", "plan route")

            // observeOn moves the callbacks to the main thread because they touch the activity's
            // UI.
            getViewModel().get(RoutePlannerViewModel::class.java).planRoute(bundle)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : SingleObserver<Route> {
                        override fun onSubscribe(d: Disposable) {
                            // The activity is looked up again in each callback because the
                            // fragment may have been detached meanwhile; a null or different
                            // activity just skips the update.
                            val homeMapActivity = activity as? HomeMapActivity
                            homeMapActivity?.setLoading(true)
                        }

                        override fun onSuccess(route: Route) {
                            val homeMapActivity = activity as? HomeMapActivity
                            if (homeMapActivity != null) {
                                homeMapActivity.setLoading(false)
                                homeMapActivity.showRoute(route, bundle)
                            }
                        }

                        override fun onError(t: Throwable) {
                            val homeMapActivity = activity as? HomeMapActivity
                            if (homeMapActivity != null) {
                                homeMapActivity.setLoading(false)
                                // A RoutePlannerException's own message is shown as is, while any
                                // other throwable is turned into text by ErrorMessages.getMessage.
                                if (t is RoutePlannerViewModel.RoutePlannerException) {
                                    homeMapActivity.showErrorSnackbar(null, t.localizedMessage)
                                } else {
                                    val message = ErrorMessages.getMessage(homeMapActivity, t)
                                    homeMapActivity.showErrorSnackbar(null, message.toString())
                                }
                            }
                        }
                    })
        }
    }

    /**
     * Handle place search results
     */
    fun handlePlaceResult(activityResult: ActivityResult) {
        // Result code 2 is accepted alongside RESULT_OK; any other code, or missing data, leaves
        // the form untouched and skips the map update at the end.
        if (activityResult.resultCode == Activity.RESULT_OK || activityResult.resultCode == 2) {
            val intent = activityResult.data
            if (intent != null) {
                var handled = false
                // A missing field_id gives -1, which matches no branch below.
                val fieldId = intent.getIntExtra("field_id", -1)

                val address = intent.getStringExtra("address")
                // An address means a single picked place for one field; without one, the result is
                // treated as full route data and applied through the !handled path.
                if (address != null) {
                    val latLng = intent.getParcelableCompat<GeoPoint>( "latlng")
                    // Any unmatched fieldId, such as -1, counts as handled, so only the
                    // destination refresh at the end runs.
                    when (fieldId) {
                        R.id.fromTextView -> {
                            binding.fromTextView.setText(address)
                            // Without arguments the full route data below is applied instead
                            handled = arguments?.apply {
                                putParcelable("latlng_origin", latLng)
                                putString("from", address)
                            } != null
                        }

                        // Unlike the from branch, this one sets handled even when there are no
                        // arguments, so the text still changes but no coordinates are stored.
                        R.id.toTextView -> {
                            arguments?.apply {
                                putParcelable("latlng_destination", latLng)
                                putString("to", address)
                            }
                            binding.toTextView.setText(address)
                            handled = true
                        }

                        R.id.viaTextView -> {
                            arguments?.apply {
                                putParcelable("latlng_via", latLng)
                                putString("via", address)
                            }
                            binding.viaTextView.setText(address)
                            handled = true
                        }

                        else -> handled = true
                    }
                }
                // Reached when the result had no address, or for a from pick without arguments;
                // all three texts are replaced, and a missing extra blanks its field.
                if (!handled) {
                    binding.toTextView.setText(
                        intent.getStringExtra(
                            "to",
                        )
                    )
                    binding.fromTextView.setText(
                        intent.getStringExtra(
                            "from",
                        )
                    )
                    binding.viaTextView.setText(
                        intent.getStringExtra(
                            "via",
                        )
                    )

                    val latLng =
                        intent.getParcelableCompat<GeoPoint>("latlng_via")
                    // Shows or hides the via row to match the result, e.g. a hidden row with a
                    // latlng_via present is shown, and a visible row with none is hidden and
                    // cleared. The toggle runs before the bundle is rewritten, so the via entries
                    // it clears are then replaced by the intent's values.
                    if ((binding.viaTextView.visibility != View.VISIBLE && latLng != null) || (binding.viaTextView.visibility == View.VISIBLE && latLng == null)) {
                        toggleViaField()
                    }

                    arguments?.apply {
                        putParcelable("latlng_destination",
                            intent.getParcelableCompat( "latlng_destination"),
                        )
                        putParcelable("latlng_origin",
                            intent.getParcelableCompat( "latlng_origin"),
                        )
                        putParcelable("latlng_via",
                            intent.getParcelableCompat( "latlng_via"),
                        )
                        putString("to",
                            intent.getStringExtra("to"))
                        putString("from",
                            intent.getStringExtra("from"))
                        putString("via",
                            intent.getStringExtra("via"))
                    }
                }
                (activity as? HomeMapActivity)?.showDestinationOnMap(
                    arguments?.getParcelableCompat( "latlng_destination")
                )
            }
        }
    }


    /**
     * Swap the from & to text & coordinates
     */
    private fun swapEndpoints() {
        // Both texts are read before either is written so neither value is lost; the bundle
        // strings are taken from the views, not from the old bundle entries.
        val from = binding.fromTextView.text.toString()
        val to = binding.toTextView.text.toString()
        binding.fromTextView.text = to
        binding.toTextView.text = from
        binding.fromTextView.clearFocus()
        binding.toTextView.clearFocus()
        val bundle = arguments
        if (bundle != null) {
            bundle.putString("from", to)
            bundle.putString("to", from)
            // Origin and destination coordinates are swapped the same way, and the map is centred
            // on the new destination, the former origin.
            val toLatLng = bundle.getParcelableCompat<GeoPoint>( "latlng_destination",)
            val fromLatLng = bundle.getParcelableCompat<GeoPoint>( "latlng_origin",)
            bundle.putParcelable("latlng_destination", fromLatLng)
            bundle.putParcelable("latlng_origin", toLatLng)
            (activity as? HomeMapActivity)?.showDestinationOnMap(fromLatLng)

        }
    }

    /**
     * Show the VIA field & button, or hide them
     */
    private fun onAddViaTapped(@Suppress("UNUSED_PARAMETER") view: View) {
        // The via button only toggles the row; choosing a via place happens by tapping the via
        // field afterwards.
        trackMapInteraction("route planner", "search", "add via", "route planner search : add via", "add via")
        toggleViaField()
    }

    private fun onAddToTapped(view: View) {
        // The three field handlers differ only in their tracking labels; launchPlaceSearch works
        // out the field from the tapped view's id.
        trackMapInteraction("route planner", "search", "add to", "route planner search : add to", "add to")
        launchPlaceSearch(view)
    }

    private fun onAddFromTapped(view: View) {
        trackMapInteraction("route planner", "search", "add from", "route planner search : add from", "add from")
        launchPlaceSearch(view)
    }

    private fun onViaTapped(view: View) {
        trackMapInteraction("route planner", "search", "via", "route planner search : via", "via")
        launchPlaceSearch(view)
    }

    private fun toggleViaField() {
        // Showing the row leaves via empty until a place is picked. Hiding it also empties the
        // text and writes an empty via and a null latlng_via, so a later planRoute call gets no
        // via.
        if (binding.viaTextView.visibility == View.GONE) {
            binding.viaButton.setText(R.string.remove_via)
            binding.viaTextView.visibility = View.VISIBLE
        } else {
            binding.viaButton.setText(R.string.add_via)
            binding.viaTextView.visibility = View.GONE
            binding.viaTextView.text = ""
            arguments?.apply {
                putString("via","")
                putParcelable("latlng_via", null)
            }
        }
        val view = view
        // Posted so the new height after the visibility change is measured before the bottom-sheet
        // margin is applied.
        view?.post { updateMapPadding(view) }
    }

    private fun updateMapPadding(view: View) {
        // Unlike applyMapPadding, this only adjusts the bottom-sheet margin and leaves the route
        // markers alone.
        if (isVisible) {
            val homeMapActivity = activity as? HomeMapActivity
            homeMapActivity?.applyBottomSheetMargin(view.height)
        }
    }

    /**
     * Launch the place search activity
     */
    fun launchPlaceSearch(view: View) {
        // Stays -1 for any view other than the three fields; handlePlaceResult reads field_id from
        // the result to choose which field to fill.
        var fieldId = -1
        when (view.id) {
            R.id.toTextView -> {
                fieldId = R.id.toTextView
            }

            R.id.fromTextView -> {
                fieldId = R.id.fromTextView
            }

            R.id.viaTextView -> {
                fieldId = R.id.viaTextView
            }
        }
        val bundle = arguments
        // Without arguments no search is launched; the search receives the arguments' "latlng"
        // entry, or null when that key is absent.
        if (bundle != null) {
            val intent = Intent(activity, HomeFindActivity::class.java)
            intent.putExtra("field_id", fieldId)
            intent.putExtra(
                "latlng",
                bundle.getParcelableCompat<GeoPoint>( "latlng"),
            )
            intent.putExtra("requestCode", 2)
            if (resultLauncher != null) {
                resultLauncher!!.launch(intent)
            }
        }
    }
}
