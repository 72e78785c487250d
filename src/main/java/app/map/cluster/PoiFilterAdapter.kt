/*
 * Builds the pages of a map point-of-interest filter pager and turns each page's controls into a
 * Bundle or a text summary. PoiFilterAdapter inflates one ViewBinding per enabled filter kind
 * once, at construction. instantiateItem fills each page's controls from the arguments Bundle, or
 * from AppPreferences for fuel, and attaches the page root to the pager. buildFilterBundle,
 * getFilterSummary and isFilterActive later read the same live controls back by position. Remote
 * Config flags and membership decide which pages exist, so positions differ between users, and
 * indexOfPoiType and getPoiType convert between a position and a MapOverlay.
 */
package app.map.cluster

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.PagerAdapter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.UiHelper
import app.databinding.ParkingFilterBinding
import app.databinding.PoiChargeFilterBinding
import app.databinding.PoiFuelFilterBinding
import app.databinding.PoiGarageFilterBinding
import app.databinding.PoiTrafficFilterBinding
import app.membership.MembershipHelper
import tracing.ClickTracer
import kotlin.math.floor
import kotlin.math.roundToInt

class PoiFilterAdapter(
    private val context: Context,
    private val arguments: Bundle?,
) : PagerAdapter() {

    /**
     * Pages are created once and reused, so a page's control state lives on while it is detached,
     * and every position-based method indexes into this list.
     */
    private val pages = ArrayList<ViewBinding>()

    /**
     * Traffic is always page 0, and later pages follow in the order they are added. For example,
     * with parking enabled, fuel disabled and patrol membership, the order is traffic 0, parking
     * 1, garage 2, charge 3.
     */
    init {
        pages.add(PoiTrafficFilterBinding.inflate(LayoutInflater.from(context), null, false))
        if (FirebaseRemoteConfig.getInstance().getBoolean("show_fuel_poi")) {
            pages.add(PoiFuelFilterBinding.inflate(LayoutInflater.from(context), null, false))
        }
        if (FirebaseRemoteConfig.getInstance().getBoolean("show_parking_poi")) {
            pages.add(ParkingFilterBinding.inflate(LayoutInflater.from(context), null, false))
        }
        // Garage and charge pages are added together, so either both exist or neither does.
        if (MembershipHelper.getMembershipDetails().hasPatrol()) {
            pages.add(PoiGarageFilterBinding.inflate(LayoutInflater.from(context), null, false))
            pages.add(PoiChargeFilterBinding.inflate(LayoutInflater.from(context), null, false))
        }
    }

    /**
     * Returns the page's filters without writing anything to preferences, or null when nothing on
     * the page is selected.
     */
    fun getFilterBundle(pageIndex: Int): Bundle? {
        return buildFilterBundle(pageIndex, false)
    }

    /**
     * Returns null when isFilterActive is false, so callers can treat null as "no filter".
     * Otherwise each key reflects the current control state, not the arguments the page was bound
     * with. Only the fuel branch uses saveAsDefault.
     */
    fun buildFilterBundle(pageIndex: Int, saveAsDefault: Boolean): Bundle? {
        if (!isFilterActive(pageIndex)) return null
        val bundle = Bundle()
        val view = pages[pageIndex]

        when (view) {
            is PoiTrafficFilterBinding -> {
                bundle.putBoolean("TRAFFIC_FILTER_INCIDENT", view.incidentCheckbox.isChecked)
                bundle.putBoolean("TRAFFIC_FILTER_ROADWORKS", view.roadworksCheckbox.isChecked)
                bundle.putBoolean("TRAFFIC_FILTER_CONGESTION", view.congestionCheckbox.isChecked)
                bundle.putBoolean("TRAFFIC_FILTER_LANE_CLOSED", view.laneClosedCheckbox.isChecked)
                bundle.putBoolean("TRAFFIC_FILTER_ROAD_BLOCKED", view.roadBlockedCheckbox.isChecked)
            }
            is PoiFuelFilterBinding -> {
                // When no radio button is checked, no FUEL_TYPE key is written. These numbers are
                // the same codes bindFuelPage reads back from AppPreferences.
                when (view.fuelRadioGroup.checkedRadioButtonId) {
                    R.id.unleaded -> bundle.putInt("FUEL_TYPE", 2)
                    R.id.superunleaded -> bundle.putInt("FUEL_TYPE", 1)
                    R.id.diesel -> bundle.putInt("FUEL_TYPE", 6)
                    R.id.superdiesel -> bundle.putInt("FUEL_TYPE", 5)
                    R.id.lpg -> bundle.putInt("FUEL_TYPE", 7)
                }
                saveFuelFilter(saveAsDefault, bundle, view.defaultCheckBox)
            }
            is ParkingFilterBinding -> {
                bundle.putBoolean("PARKING_FILTER_DISABLED", view.disabledCheckbox.isChecked)
                bundle.putBoolean("PARKING_FILTER_MOTORCYCLE", view.motorcycleCheckbox.isChecked)
                bundle.putBoolean("PARKING_FILTER_ELECTRIC_CHARGING", view.electricChargingCheckbox.isChecked)
                bundle.putBoolean("PARKING_FILTER_CAR_PARKS", view.carParksCheckbox.isChecked)
                bundle.putBoolean("PARKING_FILTER_STREET_PARKING", view.streetParkingCheckbox.isChecked)
                bundle.putBoolean("PARKING_FILTER_PARK_AND_RIDE", view.parkAndRideCheckbox.isChecked)
                bundle.putBoolean("PARKING_FILTER_CREDIT_CARD", view.creditCardCheckbox.isChecked)
                bundle.putBoolean("PARKING_FILTER_FREE", view.freeCheckbox.isChecked)
                bundle.putBoolean("PARKING_FILTER_COVERED", view.coveredCheckbox.isChecked)
                bundle.putBoolean("PARKING_FILTER_SAFE_PARKING", view.saferParkingCheckbox.isChecked)
                bundle.putBoolean("PARKING_FILTER_HEIGHT", view.heightCheckbox.isChecked)
                // Stores the height in centimetres even when the height checkbox is off. For
                // example, progress 80 becomes 180.
                bundle.putInt("PARKING_FILTER_HEIGHT_VALUE", view.heightSeekbar.progress + 100)
            }
            is PoiGarageFilterBinding -> {
                bundle.putBoolean("GARAGE_CERTIFIED", view.certifiedCheckbox.isChecked)
            }
            is PoiChargeFilterBinding -> {
                // Each connector checkbox's label is its Bundle key, which matches the key
                // bindChargingPage reads, so a selection round-trips. Two connectors with the same
                // label share one key, and the later one wins.
                var i = 0
                while (i < view.connectorsLayout.childCount) {
                    val connector = view.connectorsLayout.getChildAt(i) as CheckBox
                    bundle.putBoolean(connector.text.toString(), connector.isChecked)
                    i++
                }
            }
        }
        return bundle
    }

    /**
     * Splits centimetres into whole feet and rounded leftover inches. For example, 190 cm gives
     * floor(6.23) = 6 feet and round(74.80 - 72) = 3 inches, so "6' 3\"". A part that is zero is
     * left out.
     */
    private fun formatHeightAsFeetInches(height: String): String {
        val heightCm = height.toDouble()
        var heightFeet = floor(heightCm / 30.48).toInt()
        var heightInches = ((heightCm / 2.54) - (heightFeet * 12)).roundToInt()
        // Rounding can carry the inches over into a whole foot
        if (heightInches == 12) {
            // For example, 182 cm gives 5 feet and round(11.65) = 12 inches, which becomes 6 feet
            // 0 inches and is shown as "6' ".
            heightFeet++
            heightInches = 0
        }

        val result = StringBuilder()
        if (heightFeet > 0) {
            result.append(heightFeet).append("' ")
        }
        if (heightInches > 0) {
            result.append(heightInches).append("\"")
        }
        return result.toString()
    }

    /**
     * The label shows the same height as progress + 100 cm in two forms: feet and inches, and
     * metres from CommonUtils.convertDistance. For example, progress 0 gives "3' 3\"" for 100 cm.
     */
    private fun updateHeightLabel(heightLabel: TextView, progress: Int) {
        val label = 100 + progress
        heightLabel.text = context.getString(
            R.string.height_filter,
            formatHeightAsFeetInches(label.toString()),
            CommonUtils.convertDistance(
                label.toDouble(),
                CommonUtils.DistanceUnit.CENTIMETRE,
                CommonUtils.DistanceUnit.METRE
            )
        )
    }

    /**
     * Nothing is built and the clear button gets no listener when the preference returns null.
     */
    private fun bindChargingPage(view: PoiChargeFilterBinding) {
        val connectors = AADefaultPreferences.getChargePointTypes(context)
        if (connectors != null) {
            val isActionAllowed = ActionAvailability().isActionAllowed(
                UserSession.getInstance(), 0
            )
            // When the action is not allowed, the clear button and every checkbox are disabled,
            // but the checkboxes still show their restored state.
            if (!isActionAllowed) {
                view.clearAllButton.isEnabled = false
            }
            val padding = UiHelper.dpToPx(context, 8f)
            // The same binding is reused every time the page is instantiated, so the old
            // checkboxes must be removed first. Otherwise each rebind would add another full set.
            view.connectorsLayout.removeAllViews()
            for (connectorName in connectors) {
                val layout = view.connectorsLayout
                val checkBox = CheckBox(ContextThemeWrapper(context, R.style.AAAppTheme))
                checkBox.setTypeface(checkBox.typeface, Typeface.BOLD)
                checkBox.text = connectorName
                checkBox.isEnabled = isActionAllowed
                checkBox.setPadding(padding, padding, padding, padding)
                // A connector with no matching key in arguments, or a null arguments Bundle,
                // starts unchecked.
                checkBox.isChecked = arguments?.getBoolean(connectorName) == true
                checkBox.background = ContextCompat.getDrawable(
                    checkBox.context, R.drawable.background_divider
                )
                layout.addView(checkBox)
            }
            // Clears only the checkboxes currently in the layout. The try/finally makes sure
            // ClickTracer.onClickExit runs even if the loop throws.
            view.clearAllButton.setOnClickListener { v ->
                ClickTracer.onClickEnter(v)
                try {
                    var i = 0
                    while (i < view.connectorsLayout.childCount) {
                        val connector = view.connectorsLayout.getChildAt(i)
                        // The cast throws ClassCastException if a child of the connectors layout
                        // is not a CheckBox.
                        connector as CheckBox
                        connector.isChecked = false
                        i++
                    }
                } finally {
                    ClickTracer.onClickExit()
                }
            }
        }
    }

    /**
     * The fuel page is restored from stored preferences, not from arguments. An unknown or unset
     * stored code falls back to unleaded, so some fuel type is shown as selected.
     */
    private fun bindFuelPage(view: PoiFuelFilterBinding) {
        view.defaultCheckBox.isChecked = AppPreferences.isFuelTypeDefault()
        when (AppPreferences.getFuelType()) {
            1 -> view.superUnleadedButton.isChecked = true
            2 -> view.unleadedButton.isChecked = true
            5 -> view.superDieselButton.isChecked = true
            6 -> view.dieselButton.isChecked = true
            7 -> view.lpgButton.isChecked = true
            else -> view.unleadedButton.isChecked = true
        }

        // Disables the page root and each radio button when the action is not allowed. The default
        // checkbox is not in this loop, so it is not disabled.
        if (!ActionAvailability().isActionAllowed(UserSession.getInstance(), 1)) {
            view.root.isEnabled = false
            var i = 0
            while (i < view.fuelRadioGroup.childCount) {
                view.fuelRadioGroup.getChildAt(i).isEnabled = false
                i++
            }
        }
    }

    /**
     * Certified starts checked on every bind, whatever the arguments hold, so the garage page
     * counts as active until the user unchecks it.
     */
    private fun bindGaragesPage(view: PoiGarageFilterBinding) {
        view.certifiedCheckbox.isChecked = true
        if (!ActionAvailability().isActionAllowed(UserSession.getInstance(), 3)) {
            view.certifiedCheckbox.isEnabled = false
        }
    }

    /**
     * Each missing key, or a null arguments Bundle, leaves its checkbox unchecked.
     */
    private fun bindParkingPage(view: ParkingFilterBinding) {
        view.disabledCheckbox.isChecked = arguments?.getBoolean("PARKING_FILTER_DISABLED") == true
        view.motorcycleCheckbox.isChecked = arguments?.getBoolean("PARKING_FILTER_MOTORCYCLE") == true
        view.electricChargingCheckbox.isChecked = arguments?.getBoolean("PARKING_FILTER_ELECTRIC_CHARGING") == true
        view.carParksCheckbox.isChecked = arguments?.getBoolean("PARKING_FILTER_CAR_PARKS") == true
        view.streetParkingCheckbox.isChecked = arguments?.getBoolean("PARKING_FILTER_STREET_PARKING") == true
        view.parkAndRideCheckbox.isChecked = arguments?.getBoolean("PARKING_FILTER_PARK_AND_RIDE") == true
        view.creditCardCheckbox.isChecked = arguments?.getBoolean("PARKING_FILTER_CREDIT_CARD") == true
        view.freeCheckbox.isChecked = arguments?.getBoolean("PARKING_FILTER_FREE") == true
        view.coveredCheckbox.isChecked = arguments?.getBoolean("PARKING_FILTER_COVERED") == true
        view.saferParkingCheckbox.isChecked = arguments?.getBoolean("PARKING_FILTER_SAFE_PARKING") == true
        view.heightCheckbox.isChecked = arguments?.getBoolean("PARKING_FILTER_HEIGHT") == true
        // The seek bar is usable only while the height checkbox is checked. This listener keeps
        // that in step with user clicks, and the assignment further down sets it once at bind
        // time.
        view.heightCheckbox.setOnClickListener { v ->
            ClickTracer.onClickEnter(v)
            try {
                view.heightSeekbar.isEnabled = view.heightCheckbox.isChecked
            } finally {
                ClickTracer.onClickExit()
            }
        }

        // The seek bar's progress is the height minus 100 cm
        val height = (arguments?.getInt("PARKING_FILTER_HEIGHT_VALUE") ?: 0) - 100
        // When the key is missing, getInt returns 0, which gives -100. SeekBar clamps that into
        // its range.
        view.heightSeekbar.progress = height
        view.heightSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Don't do anything
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Don't do anything
            }

            // The label updates only when the drag ends, so it does not change while the thumb is
            // moving.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                updateHeightLabel(view.heightValue, seekBar.progress)
            }
        })
        view.heightSeekbar.isEnabled = view.heightCheckbox.isChecked
        updateHeightLabel(view.heightValue, view.heightSeekbar.progress)

        // Unchecks every option and disables the seek bar. The seek bar's progress and the height
        // label are left as they are.
        view.clearAllButton.setOnClickListener { v ->
            ClickTracer.onClickEnter(v)
            try {
                view.disabledCheckbox.isChecked = false
                view.motorcycleCheckbox.isChecked = false
                view.electricChargingCheckbox.isChecked = false
                view.carParksCheckbox.isChecked = false
                view.streetParkingCheckbox.isChecked = false
                view.parkAndRideCheckbox.isChecked = false
                view.creditCardCheckbox.isChecked = false
                view.freeCheckbox.isChecked = false
                view.coveredCheckbox.isChecked = false
                view.saferParkingCheckbox.isChecked = false
                view.heightCheckbox.isChecked = false
                view.heightSeekbar.isEnabled = false
            } finally {
                ClickTracer.onClickExit()
            }
        }

        // Disables every direct child of the root's first child. The cast throws if that child is
        // not a ViewGroup. The height checkbox is also disabled on its own line.
        if (!ActionAvailability().isActionAllowed(UserSession.getInstance(), 2)) {
            val constraintLayout = view.root.getChildAt(0) as ViewGroup
            var i = 0
            while (i < constraintLayout.childCount) {
                constraintLayout.getChildAt(i).isEnabled = false
                i++
            }
            view.heightCheckbox.isEnabled = false
        }
    }

    /**
     * Restores the five traffic checkboxes from arguments. A missing key leaves that box
     * unchecked, and clear-all unchecks all five.
     */
    private fun bindTrafficPage(view: PoiTrafficFilterBinding) {
        view.incidentCheckbox.isChecked = arguments?.getBoolean("TRAFFIC_FILTER_INCIDENT") == true
        view.roadworksCheckbox.isChecked = arguments?.getBoolean("TRAFFIC_FILTER_ROADWORKS") == true
        view.congestionCheckbox.isChecked = arguments?.getBoolean("TRAFFIC_FILTER_CONGESTION") == true
        view.laneClosedCheckbox.isChecked = arguments?.getBoolean("TRAFFIC_FILTER_LANE_CLOSED") == true
        view.roadBlockedCheckbox.isChecked = arguments?.getBoolean("TRAFFIC_FILTER_ROAD_BLOCKED") == true
        view.clearAll.setOnClickListener { v ->
            ClickTracer.onClickEnter(v)
            try {
                view.incidentCheckbox.isChecked = false
                view.roadworksCheckbox.isChecked = false
                view.congestionCheckbox.isChecked = false
                view.laneClosedCheckbox.isChecked = false
                view.roadBlockedCheckbox.isChecked = false
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    /**
     * Detaches the page's root but keeps the binding, so its control state survives until the page
     * is instantiated again.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(pages[position].root)
    }

    override fun getCount(): Int {
        return pages.size
    }

    /**
     * Searches the list of bindings for the item. Any item not found gives POSITION_NONE, which
     * tells ViewPager to treat that page as removed.
     */
    override fun getItemPosition(item: Any): Int {
        val index = pages.indexOf(item)
        return if (index == -1) POSITION_NONE else index
    }

    override fun getPageTitle(position: Int): CharSequence {
        // A position past the end gives an empty title instead of an exception.
        if (position <= pages.lastIndex) {
            val view = pages[position]
            return when (view) {
                is PoiTrafficFilterBinding -> context.getString(R.string.traffic)
                is PoiFuelFilterBinding -> context.getString(R.string.fuel)
                is ParkingFilterBinding -> context.getString(R.string.parking)
                is PoiGarageFilterBinding -> context.getString(R.string.garages)
                is PoiChargeFilterBinding -> context.getString(R.string.charge)
                else -> ""
            }
        }
        return ""
    }

    /**
     * Binds the page again on each instantiation, which reloads its state from arguments or
     * preferences. Edits the user made before the page was destroyed are replaced. The page root,
     * not the binding, is the key object that isViewFromObject compares against.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = pages[position]
        when (view) {
            is PoiTrafficFilterBinding -> bindTrafficPage(view)
            is PoiFuelFilterBinding -> bindFuelPage(view)
            is ParkingFilterBinding -> bindParkingPage(view)
            is PoiGarageFilterBinding -> bindGaragesPage(view)
            is PoiChargeFilterBinding -> bindChargingPage(view)
        }
        container.addView(view.root)
        return view.root
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * Maps a pager position to its overlay kind. Any other binding type falls back to TRAFFIC.
     */
    fun getPoiType(position: Int): MapOverlay {
        return when (pages[position]) {
            is PoiTrafficFilterBinding -> MapOverlay.TRAFFIC
            is PoiFuelFilterBinding -> MapOverlay.FUEL
            is ParkingFilterBinding -> MapOverlay.PARKING
            is PoiGarageFilterBinding -> MapOverlay.GARAGES
            is PoiChargeFilterBinding -> MapOverlay.CHARGING
            else -> MapOverlay.TRAFFIC
        }
    }

    /**
     * Matches on the exact class, not a subclass. Returns -1 when that page was not created, for
     * example when a Remote Config flag or membership left it out.
     */
    fun indexOfPageType(viewClass: Class<*>): Int {
        var index = -1
        var i = 0
        for (page in pages) {
            if (page.javaClass == viewClass) {
                index = i
                break
            }
            i++
        }
        return index
    }

    /**
     * Returns -2 for overlay kinds that have no filter page, so callers can tell "no such page
     * type" apart from "page type exists but not here" (-1).
     */
    fun indexOfPoiType(poiType: MapOverlay): Int {
        return when (poiType) {
            MapOverlay.TRAFFIC -> indexOfPageType(PoiTrafficFilterBinding::class.java)
            MapOverlay.FUEL -> indexOfPageType(PoiFuelFilterBinding::class.java)
            MapOverlay.PARKING -> indexOfPageType(ParkingFilterBinding::class.java)
            MapOverlay.GARAGES -> indexOfPageType(PoiGarageFilterBinding::class.java)
            MapOverlay.CHARGING -> indexOfPageType(PoiChargeFilterBinding::class.java)
            else -> -2
        }
    }

    /**
     * A page is active when at least one of its options is selected. Fuel always counts as active.
     * Charge counts as active only if a connector is checked, so an empty connector list makes it
     * inactive.
     */
    fun isFilterActive(pageIndex: Int): Boolean {
        val view = pages[pageIndex]
        when (view) {
            is PoiTrafficFilterBinding -> {
                return view.incidentCheckbox.isChecked || view.roadworksCheckbox.isChecked || view.congestionCheckbox.isChecked ||
                        view.laneClosedCheckbox.isChecked || view.roadBlockedCheckbox.isChecked
            }
            is PoiFuelFilterBinding -> {
                return true
            }
            is ParkingFilterBinding -> {
                return view.disabledCheckbox.isChecked || view.motorcycleCheckbox.isChecked || view.electricChargingCheckbox.isChecked ||
                        view.carParksCheckbox.isChecked || view.streetParkingCheckbox.isChecked || view.parkAndRideCheckbox.isChecked ||
                        view.creditCardCheckbox.isChecked || view.freeCheckbox.isChecked || view.coveredCheckbox.isChecked ||
                        view.saferParkingCheckbox.isChecked || view.heightCheckbox.isChecked
            }
            is PoiGarageFilterBinding -> {
                return view.certifiedCheckbox.isChecked
            }
            is PoiChargeFilterBinding -> {
                return (0 until view.connectorsLayout.childCount).any { i ->
                    (view.connectorsLayout.getChildAt(i) as CheckBox).isChecked
                }
            }
            else -> return false
        }
    }

    /**
     * Writes preferences only when asked to. It stores the default checkbox state and the
     * FUEL_TYPE code. When no code was put in the Bundle, getInt gives 0.
     */
    fun saveFuelFilter(shouldSaveAsDefault: Boolean, filterBundle: Bundle, checkBox: CheckBox) {
        if (shouldSaveAsDefault) {
            AppPreferences.setFuelTypeDefault(checkBox.isChecked)
            AppPreferences.setFuelType(filterBundle.getInt("FUEL_TYPE"))
        }
    }

    /**
     * Returns an empty map for an inactive page. Otherwise each key is the label a control
     * displays and each value is a string, so keys depend on the current language.
     */
    fun getFilterSummary(position: Int): Map<String, String> {
        val summary = HashMap<String, String>()
        if (isFilterActive(position)) {
            val view = pages[position]
            when (view) {
                is PoiTrafficFilterBinding -> {
                    summary[view.incidentCheckbox.text.toString()] = view.incidentCheckbox.isChecked.toString()
                    summary[view.roadworksCheckbox.text.toString()] = view.roadworksCheckbox.isChecked.toString()
                    summary[view.congestionCheckbox.text.toString()] = view.congestionCheckbox.isChecked.toString()
                    summary[view.laneClosedCheckbox.text.toString()] = view.laneClosedCheckbox.isChecked.toString()
                    summary[view.roadBlockedCheckbox.text.toString()] = view.roadBlockedCheckbox.isChecked.toString()
                }
                is PoiFuelFilterBinding -> {
                    // Only the selected fuel gets an entry, and its value is "true".
                    when (view.fuelRadioGroup.checkedRadioButtonId) {
                        R.id.unleaded -> summary[view.unleadedButton.text.toString()] = view.unleadedButton.isChecked.toString()
                        R.id.superunleaded -> summary[view.superUnleadedButton.text.toString()] = view.superUnleadedButton.isChecked.toString()
                        R.id.diesel -> summary[view.dieselButton.text.toString()] = view.dieselButton.isChecked.toString()
                        R.id.superdiesel -> summary[view.superDieselButton.text.toString()] = view.superDieselButton.isChecked.toString()
                        R.id.lpg -> summary[view.lpgButton.text.toString()] = view.lpgButton.isChecked.toString()
                    }
                }
                is ParkingFilterBinding -> {
                    summary[view.disabledCheckbox.text.toString()] = view.disabledCheckbox.isChecked.toString()
                    summary[view.motorcycleCheckbox.text.toString()] = view.motorcycleCheckbox.isChecked.toString()
                    summary[view.electricChargingCheckbox.text.toString()] = view.electricChargingCheckbox.isChecked.toString()
                    summary[view.carParksCheckbox.text.toString()] = view.carParksCheckbox.isChecked.toString()
                    summary[view.streetParkingCheckbox.text.toString()] = view.streetParkingCheckbox.isChecked.toString()
                    summary[view.parkAndRideCheckbox.text.toString()] = view.parkAndRideCheckbox.isChecked.toString()
                    summary[view.creditCardCheckbox.text.toString()] = view.creditCardCheckbox.isChecked.toString()
                    summary[view.freeCheckbox.text.toString()] = view.freeCheckbox.isChecked.toString()
                    summary[view.coveredCheckbox.text.toString()] = view.coveredCheckbox.isChecked.toString()
                    summary[view.saferParkingCheckbox.text.toString()] = view.saferParkingCheckbox.isChecked.toString()
                    // The value is the height in centimetres when enabled and false otherwise. For
                    // example, progress 80 gives "180" and an unchecked box gives "false".
                    val heightCheck = if (view.heightCheckbox.isChecked) view.heightSeekbar.progress + 100 else false
                    summary[view.heightCheckbox.text.toString()] = heightCheck.toString()
                }
                is PoiGarageFilterBinding -> {
                    summary[view.certifiedCheckbox.text.toString()] = view.certifiedCheckbox.isChecked.toString()
                }
                is PoiChargeFilterBinding -> {
                    // Lists every connector by its label with "true" or "false", like the charge
                    // branch of buildFilterBundle.
                    var i = 0
                    while (i < view.connectorsLayout.childCount) {
                        val connector = view.connectorsLayout.getChildAt(i) as CheckBox
                        summary[connector.text.toString()] = connector.isChecked.toString()
                        i++
                    }
                }
            }
        }
        return summary
    }
}
