/*
 * Holds the home screen's state as LiveData fields that the view observes. On construction it
 * loads a showcase list from the default shared preferences. Lazily computed feature flags combine
 * ActionAvailability with membership or Remote Config checks, and CMS cross-cell content is built
 * for the top, middle and bottom sections, alongside text and icons for the benefits banner and
 * six POI cells. The showcase list is kept both in pois and in poisLiveData: the middle cells
 * recompute whenever poisLiveData emits, while the top and bottom cells and the flags are
 * ResettableLazy values that clear() resets, together with setting the list LiveData to null.
 */
package com.dormevio.android.dormevio.ui.home.activities

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BaseObservable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.hub.helper.ShowcaseHelper
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.CtaNavigation
import com.dormevio.android.dormevio.utils.ResettableLazy
import app.help.content.NavGroup
import kotlinx.coroutines.launch
import app.membership.MembershipHelper
import app.model2.VehicleRecord

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Session value passed to each CMS cell parse below; clear() resets it.
     */
    val currentVehicle = ResettableLazy.create { UserSession.getInstance() }

    /**
     * Last showcase list loaded by getData(); the cell builders read this property directly, and
     * clear() does not null it.
     */
    var pois: List<NavGroup>? = null
    private val poisLiveData = MutableLiveData<List<NavGroup>?>()
    /**
     * Runs in viewModelScope, which is cancelled when the view model is cleared; pois is assigned
     * before poisLiveData emits so that middleCells, which reads pois, sees the new list on that
     * emission.
     */
    fun getData() {
        viewModelScope.launch {
            val appPrefs = PreferenceManager.getDefaultSharedPreferences(getApplication())

            pois = ShowcaseHelper.getShowcaseList(appPrefs, getApplication())
            poisLiveData.value = pois
        }
    }

    /**
     * Init blocks run in declaration order, so this one runs after pois and poisLiveData are
     * initialized; placed above them, getData() could touch a property that is not yet set.
     */
    init {
        getData()
    }

    /**
     * Each flag asks ActionAvailability about the current session with a fixed action id, in some
     * cases ANDed with another check, and is held in a ResettableLazy that clear() resets.
     */
    val benefitsEnabled = ResettableLazy.create {
        ActionAvailability().isActionAllowed(
            UserSession.getInstance(),
            5
        )
    }

    /**
     * True only if both the session check and MembershipHelper.isFlagSet() are true.
     */
    val trafficEnabled = ResettableLazy.create {
        ActionAvailability().isActionAllowed(
            UserSession.getInstance(),
            3
        ) && MembershipHelper.isFlagSet()
    }

    /**
     * Also needs the show_fuel_poi Remote Config boolean, which reads false when the key has no
     * fetched or default value.
     */
    val fuelEnabled = ResettableLazy.create {
        ActionAvailability().isActionAllowed(
            UserSession.getInstance(),
            2
        ) && FirebaseRemoteConfig.getInstance().getBoolean("show_fuel_poi")
    }

    val chargingEnabled = ResettableLazy.create {
        ActionAvailability().isActionAllowed(
            UserSession.getInstance(),
            1
        )
    }

    val parkingEnabled = ResettableLazy.create {
        ActionAvailability().isActionAllowed(
            UserSession.getInstance(),
            0
        ) && MembershipHelper.isFlagSet()
    }

    /**
     * Always false, so resetting it in clear() gives the same value.
     */
    val garageEnabled = ResettableLazy.create { false }

    /**
     * Re-maps on every poisLiveData emission, including the null set by clear(); the lambda
     * ignores the emitted value and parses the pois property, so after clear() it still uses the
     * last loaded list.
     */
    val middleCells = poisLiveData.map {
       //update just the middle part
        CtaNavigation.getParsedCmsData(
           pois, CtaNavigation.CmsSection.HOME_CROSS_CELL_MIDDLE,
            currentVehicle.value
        )


    }

    /**
     * Unlike middleCells, the top and bottom sections are not tied to poisLiveData; they are
     * rebuilt only through their ResettableLazy, which clear() resets, so a new getData() result
     * alone does not reach them.
     */
    val topCells = ResettableLazy.create {

        CtaNavigation.getParsedCmsData(
            pois, CtaNavigation.CmsSection.HOME_CROSS_CELL_TOP,
            currentVehicle.value
        )
    }

    val bottomCells = ResettableLazy.create {

        CtaNavigation.getParsedCmsData(
            pois, CtaNavigation.CmsSection.HOME_CROSS_CELL_BOTTOM,
            currentVehicle.value
        )
    }

    var topCellVisible = MutableLiveData<Boolean>()
    var middleCellVisible = MutableLiveData<Boolean>()
    var bottomCellVisible = MutableLiveData<Boolean>()

    var routePlannerVisible = MutableLiveData<Boolean>()
    var trafficVisible = MutableLiveData<Boolean>()
    var chargingVisible = MutableLiveData<Boolean>()

    var benefitsUpdate = MutableLiveData<BenefitsUIUpdate>()
    var routeCell = MutableLiveData<POIUIUpdate>()
    var trafficCell = MutableLiveData<POIUIUpdate>()
    var chargingCell = MutableLiveData<POIUIUpdate>()
    var parkingCell = MutableLiveData<POIUIUpdate>()
    var fuelCell = MutableLiveData<POIUIUpdate>()
    var garageCell = MutableLiveData<POIUIUpdate>()

    var syreRiaVisible = MutableLiveData<Boolean>()
    var benefitsVisible = MutableLiveData<Boolean?>()
    var loadingVisible = MutableLiveData<Boolean?>()

    /**
     * Observable holders bound by the layout; BenefitsUIUpdate("", "") is the empty state that
     * hideBenefits() sets.
     */
    data class BenefitsUIUpdate(var benefitMessageText: String, var benefitButtonText: String) : BaseObservable()
    data class POIUIUpdate(
        var imageDrawable: Drawable?,
        var imageContentDisc: String, var poiText: String
    ) : BaseObservable()

    /**
     * Unlike the two methods below, this one is not gated by benefitsEnabled, so the permissions
     * prompt shows even when the benefits action is not allowed.
     */
    fun showPermissionsBenefit() {
        loadingVisible.value = false
        benefitsVisible.value = true

        val message =
            getApplication<Application>().resources.getString(R.string.home_benefits_permissions)
        val buttonText = getApplication<Application>().resources.getString(R.string.open_settings)

        benefitsUpdate.value = BenefitsUIUpdate(message, buttonText)
    }

    fun showBenefitsIssue() {

        // When benefitsEnabled is false nothing changes, so the loading and banner state stays as
        // it was.
        if (benefitsEnabled.value) {
            loadingVisible.value = false
            benefitsVisible.value = true

            val message =
                getApplication<Application>().resources.getString(R.string.home_benefits_issue)
            val buttonText = getApplication<Application>().resources.getString(R.string.refresh)

            benefitsUpdate.value = BenefitsUIUpdate(message, buttonText)
        }
    }

    fun showBenefitsOffline() {
        if (benefitsEnabled.value) {
            loadingVisible.value = false
            benefitsVisible.value = true

            val message =
                getApplication<Application>().resources.getString(R.string.home_benefits_offline)
            val buttonText = getApplication<Application>().resources.getString(R.string.refresh)

            benefitsUpdate.value = BenefitsUIUpdate(message, buttonText)
        }
    }

    /**
     * The inverse of the show methods: hides the banner, shows the loading indicator and blanks
     * both texts.
     */
    fun hideBenefits() {
        benefitsVisible.value = false
        loadingVisible.value = true
        benefitsUpdate.value = BenefitsUIUpdate("", "")
    }

    /**
     * Builds all six POI cells from application resources with the application theme;
     * ResourcesCompat.getDrawable may return null, which POIUIUpdate accepts. No visibility
     * LiveData is set here.
     */
    fun loadPoiCells() {

        var drawable: Drawable?
        var contentDesc: String
        var poiText: String

        drawable = ResourcesCompat.getDrawable(
            getApplication<Application>().resources,
            R.drawable.ic_icon_routeplanner, getApplication<Application>().theme
        )
        // The route cell uses the plan_route string both as its content description and as its
        // visible text.
        contentDesc =
            getApplication<Application>().resources.getString(R.string.plan_route)
        poiText = getApplication<Application>().resources.getString(R.string.plan_route)
        routeCell.value = POIUIUpdate(drawable, contentDesc, poiText)

        drawable = ResourcesCompat.getDrawable(
            getApplication<Application>().resources,
            R.drawable.ic_icon_traffic, getApplication<Application>().theme
        )
        contentDesc =
            getApplication<Application>().resources.getString(R.string.content_desc_traffic_icon)
        poiText = getApplication<Application>().resources.getString(R.string.check_traffic)

        trafficCell.value = POIUIUpdate(drawable, contentDesc, poiText)

        drawable = ResourcesCompat.getDrawable(
            getApplication<Application>().resources,
            R.drawable.ic_icon_charging, getApplication<Application>().theme
        )
        contentDesc =
            getApplication<Application>().resources.getString(R.string.content_desc_charging_icon)
        poiText =
            getApplication<Application>().resources.getString(R.string.find_charging)

        chargingCell.value = POIUIUpdate(drawable, contentDesc, poiText)

        drawable = ResourcesCompat.getDrawable(
            getApplication<Application>().resources,
            R.drawable.ic_icon_parking, getApplication<Application>().theme
        )
        contentDesc =
            getApplication<Application>().resources.getString(R.string.content_desc_parking_icon)
        poiText = getApplication<Application>().resources.getString(R.string.find_parking)

        parkingCell.value = POIUIUpdate(drawable, contentDesc, poiText)

        drawable = ResourcesCompat.getDrawable(
            getApplication<Application>().resources,
            R.drawable.ic_icon_fuel, getApplication<Application>().theme
        )
        contentDesc =
            getApplication<Application>().resources.getString(R.string.content_desc_fuel_icon)
        poiText =
            getApplication<Application>().resources.getString(R.string.compare_fuel_prices)

        fuelCell.value = POIUIUpdate(drawable, contentDesc, poiText)

        drawable = ResourcesCompat.getDrawable(
            getApplication<Application>().resources,
            R.drawable.ic_icon_garage, getApplication<Application>().theme
        )
        contentDesc =
            getApplication<Application>().resources.getString(R.string.content_desc_garage_icon)
        poiText = getApplication<Application>().resources.getString(R.string.find_garages)

        garageCell.value = POIUIUpdate(drawable, contentDesc, poiText)
    }

    /**
     * Resets every ResettableLazy field; middleCells is a LiveData and instead re-maps when
     * poisLiveData is set to null. The visibility and cell LiveData fields keep their values. Must
     * run on the main thread because it calls setValue.
     */
    fun clear() {
        currentVehicle.reset()
        poisLiveData.value = null
        benefitsEnabled.reset()
        trafficEnabled.reset()
        fuelEnabled.reset()
        chargingEnabled.reset()
        parkingEnabled.reset()
        garageEnabled.reset()
        topCells.reset()
        bottomCells.reset()
    }

    /**
     * Keeps only vehicles with no serviceDueDate whose registration is not in the skipped list
     * from preferences. For example, a vehicle with a due date set is dropped, and one with a null
     * due date and registration AB12 is dropped only if AB12 is in that list. An empty input gives
     * an empty list.
     */
    fun filterVehicles(vehicles: List<VehicleRecord>): List<VehicleRecord> {
        val skippedVehiclesPref = AADefaultPreferences.getHomeServiceReminders(getApplication())
        return vehicles.filter {
            (!(null != it.serviceDueDate || skippedVehiclesPref.contains(it.registration)))
        }
    }
}
