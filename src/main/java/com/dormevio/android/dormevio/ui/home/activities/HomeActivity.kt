/*
 * Wires the home layout to HomeViewModel and answers its clicks as the HomeActionHandler. onCreate
 * binds the view model and redraws the cover, cross-sell and discover views each time middleCells
 * emits; it also starts loading the POI cells and the vehicle reminders. Reminders arrive through
 * an RxJava chain that disposables holds until onDestroy. Location updates are kept in
 * lastLocation, which a POI tap passes to HomeMapActivity. Screens opened through
 * activityResultLauncher return to one callback that clears the view model and reloads everything,
 * while CTA buttons hand their targets to CtaNavigation.
 */
package com.dormevio.android.dormevio.ui.home.activities

import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import app.databinding.RoutePlannerHomeBinding
import app.help.content.HelpItem
import app.map.cluster.MapOverlay
import app.maps.AppUpdateChecker
import app.maps.UpdateType
import app.maps.GeoPoint
import app.model2.VehicleRecord
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsHomeActivity
import com.dormevio.android.dormevio.ui.vehicles.activities.AddOrViewReminderActivity
import com.dormevio.android.dormevio.ui.vehicles.activities.AddVehicleActivity
import com.dormevio.android.dormevio.utils.CtaNavigation
import com.google.gson.Gson
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import schedulers.SchedulerProvider
import ul.HomeActionHandler
import vehicle.viewmodel.VehicleViewModel

/**
 * The home screen the app starts on: the member's cover, service reminders, benefits and the
 * points of interest that open the map. Screens it opens report back through its result launcher,
 * after which the cover (the member may have signed in or out) and the reminders are loaded again.
 */
class HomeActivity : LocationActivity(), HomeActionHandler {

    /**
     * Set in onCreate. The launcher callback and click handlers read it, and they only run after
     * creation.
     */
    lateinit var binding: RoutePlannerHomeBinding
    lateinit var viewModel: HomeViewModel

    /**
     * Registered as a property initialiser, so registration happens while the activity is being
     * constructed, before it is started, as AndroidX requires.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Clears first, so the reload below starts from an empty state rather than the values
            // from before the other screen opened.
            viewModel.clear()
            // The binding reads the reset flags again now, before the reminders come back.
            binding.routePlannerBinding.invalidateAll()
            // Applies the invalidated bindings now rather than on the next frame.
            binding.executePendingBindings()
            viewModel.getData()
            // Reminders are reloaded as well, since an added vehicle or a saved reminder changes
            // that card.
            loadVehicleReminders()
        }

    /**
     * Holds the reminder subscriptions so onDestroy can stop their callbacks from touching the
     * binding after the screen is gone.
     */
    private val disposables = CompositeDisposable()
    /**
     * Stays null until the first location update, and onPoiClick passes it on as it stands.
     * HomeMapActivity.setRoute ignores a null, so the map then waits for its own location fix.
     */
    private var lastLocation: GeoPoint? = null

    /**
     * Returns the same launcher object as the property, so a screen opened through either reports
     * back to the same reload callback.
     */
    fun activityResultLauncher(): ActivityResultLauncher<Intent> = activityResultLauncher

    override fun getScreenName(): String = "home"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is fetched before the layout is inflated, because the binding is handed
        // it just below.
        viewModel = getViewModelProvider().get(HomeViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        // Both the outer and the included binding need an owner; without one, their LiveData
        // expressions do not observe and never update.
        binding.lifecycleOwner = this
        binding.routePlannerBinding.lifecycleOwner = this
        binding.routePlannerBinding.setViewModel(viewModel)
        // Clicks declared in the layout land on this activity's HomeActionHandler methods.
        binding.routePlannerBinding.setUserActions(this)
        // The cross-sell card's buttons call back into onFirstButtonClicked and
        // onSecondButtonClicked below.
        binding.routePlannerBinding.syreRiaCrossSellView.bindClickHandler = this
        // The reminder card shows two reminders at most; its heading opens the list of them all.
        binding.routePlannerBinding.tvKeepOnRoad.setOnClickListener {
            activityResultLauncher.launch(Intent(this, HomeServiceReminderListActivity::class.java))
        }
        // Top and bottom cells are read at the moment middleCells emits, so those two views are
        // redrawn only on this emission.
        viewModel.middleCells.observe(this) { items ->
            binding.routePlannerBinding.yourCoverView.bindState(UserSession.getInstance().isSignedInLevel, items)
            binding.routePlannerBinding.syreRiaCrossSellView.setUpView(viewModel.topCells.value)
            binding.routePlannerBinding.discoverLayoutContainer.setUpView(viewModel.bottomCells.value)
        }
        viewModel.loadPoiCells()
        loadVehicleReminders()
        // A version that is no longer supported leaves home for the update screen, which comes
        // back here once the update is no longer forced.
        AppUpdateChecker.statusLiveData.observe(this) { status ->
            if (status == UpdateType.FORCE_UPDATE) {
                startActivity(Intent(this, ForceUpdateActivity::class.java))
                // Finishing removes home from the back stack, so Back on the update screen cannot
                // return here.
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Cancels pending reminder loads before the view is torn down; clear, unlike dispose,
        // keeps the container reusable.
        disposables.clear()
        super.onDestroy()
    }

    override fun onLocationUpdate(location: Location) {
        // The inherited currentLocation and lastLocation hold the same point; only lastLocation is
        // read in this class.
        currentLocation = GeoPoint(location.latitude, location.longitude)
        lastLocation = currentLocation
    }

    override fun onLocationEnabledChanged(enabled: Boolean) {
        // Only loss of location reacts here; when location is enabled again, nothing changes until
        // the next getData.
        if (!enabled) viewModel.showPermissionsBenefit()
    }

    /** Shows the member's vehicles that still need a service reminder, or the add-vehicle card when there are none. */
    fun loadVehicleReminders() {
        // The load runs on the background scheduler and is observed on the main thread, because
        // the result is written to views. The empty error handler makes a failed load leave the
        // card as it was, rather than raising RxJava's unhandled-error path.
        disposables.add(
            getViewModelProvider().get(VehicleViewModel::class.java)
                .loadAllVehicles()
                .subscribeOn(SchedulerProvider.background())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ vehicles ->
                    viewModel.middleCellVisible.value = vehicles.isEmpty()
                    binding.routePlannerBinding.serviceReminderView.setUpView(viewModel.filterVehicles(vehicles))
                }, { })
        )
    }

    /** Opens the reminder form for the vehicle; the vehicle travels as JSON under "VEHICLE". */
    fun openServiceReminderForm(record: VehicleRecord) {
        // The record travels as JSON, so the reminder screen has to parse it back with Gson into
        // the same VehicleRecord shape; isEditMode false opens a new reminder.
        val intent = Intent(this, AddOrViewReminderActivity::class.java)
            .putExtra("VEHICLE", Gson().toJson(record))
            .putExtra("requestCode", 31)
            .putExtra("isEditMode", false)
        // Launched through the launcher, so returning from the form triggers the full reload,
        // including the reminders.
        activityResultLauncher.launch(intent)
    }

    override fun onTopChipClick() {
        // Acts on the first top cell only; an empty list or a null cta does nothing.
        viewModel.topCells.value.firstOrNull()?.cta?.let { CtaNavigation.navigateTo(it, this) }
    }

    override fun onTopLinkClick() {
        // Uses the second action (cta2) of the same first top cell.
        viewModel.topCells.value.firstOrNull()?.cta2?.let { CtaNavigation.navigateTo(it, this) }
    }

    override fun onAddVehicleClick() {
        // Goes through the launcher, so a vehicle added there shows up in the reminders on return.
        activityResultLauncher.launch(Intent(this, AddVehicleActivity::class.java))
    }

    override fun onBenefitsChipClick() {
        // Started without the launcher, so coming back from benefits does not clear or reload
        // home.
        startActivity(Intent(this, BenefitsHomeActivity::class.java))
    }

    override fun onBenefitsButtonClick() {
        // Hides the benefits cell, then refetches so the cells are rebuilt without it.
        viewModel.hideBenefits()
        viewModel.getData()
    }

    /** Opens the map with the chosen layer, centred where the member is. */
    override fun onPoiClick(overlay: MapOverlay, tag: String) {
        // HomeMapActivity reads the ordinal back with MapOverlay.values(), so both screens rely on
        // the same enum order. lastLocation may still be null here.
        val intent = Intent(this, HomeMapActivity::class.java)
            .putExtra("MAP_ACTIVITY", overlay.ordinal)
            .putExtra("latlng", lastLocation)
        // Through the launcher, so returning from the map reloads the cover and reminders.
        activityResultLauncher.launch(intent)
    }

    /** The cross-sell card's buttons open the first or second action of the item they show. */
    override fun onFirstButtonClicked() {
        (binding.routePlannerBinding.syreRiaCrossSellView.binding.primaryCtaButton.tag as? HelpItem)?.cta?.let { CtaNavigation.navigateTo(it, this) }
    }

    /**
     * The item rides on the button's tag. A null tag or one that is not a HelpItem makes the as?
     * cast give null, and nothing opens.
     */
    override fun onSecondButtonClicked() {
        (binding.routePlannerBinding.syreRiaCrossSellView.binding.secondaryCtaButton.tag as? HelpItem)?.cta2?.let { CtaNavigation.navigateTo(it, this) }
    }
}
