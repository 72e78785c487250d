package com.dormevio.android.dormevio.ui.home.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import app.databinding.RoutePlannerBaseBinding
import app.map.cluster.MapOverlay
import app.model2.VehicleRecord
import app.rewards.VehicleRepository
import com.dormevio.android.dormevio.datasource.AADatabase
import app.ui2.BaseActivity
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsHomeActivity
import com.dormevio.android.dormevio.ui.vehicles.activities.AddOrViewReminderActivity
import com.dormevio.android.dormevio.ui.vehicles.activities.AddVehicleActivity
import com.google.gson.Gson
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import schedulers.SchedulerProvider
import ul.HomeActionHandler

/**
 * The home screen: the member's cover, service reminders, discover and cross-sell cards, and the
 * points-of-interest row that opens the home map on one kind of point. Its cards are filled from
 * [HomeViewModel]; the screens it opens report back through [activityResultLauncher].
 */
class HomeActivity : BaseActivity(), HomeActionHandler {

    lateinit var binding: RoutePlannerBaseBinding
    val viewModel: HomeViewModel
        get() = getViewModelProvider().get(HomeViewModel::class.java)
    var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    private val disposables = CompositeDisposable()

    override fun getScreenName(): String = "home"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        binding.routePlannerBinding.lifecycleOwner = this
        binding.routePlannerBinding.setViewModel(viewModel)
        binding.routePlannerBinding.setUserActions(this)
        binding.bottomNavigation.selectedItemId = R.id.bottom_nav_home
        binding.bottomNavigation.setupNavigation()
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            showContent()
        }
        showContent()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /** The cover card for the signed-in member (or the sign-in prompt), then the reminders. */
    fun showContent() {
        binding.routePlannerBinding.coverView.bindState(UserSession.getInstance().isSignedInLevel, null)
        loadVehicleReminders()
    }

    /** The service reminder card lists the member's vehicles; without vehicles it offers to add one. */
    fun loadVehicleReminders() {
        disposables.add(
            VehicleRepository(AADatabase.getDatabase(this)).storedVehicles
                .subscribeOn(SchedulerProvider.background())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ vehicles -> binding.routePlannerBinding.reminderView.setUpView(vehicles) }, { })
        )
    }

    fun openServiceReminderForm(record: VehicleRecord) {
        val intent = Intent(this, AddOrViewReminderActivity::class.java)
            .putExtra("VEHICLE", Gson().toJson(record))
            .putExtra("requestCode", 31)
            .putExtra("isEditMode", false)
        activityResultLauncher?.launch(intent)
    }

    override fun onPoiClick(overlay: MapOverlay, tag: String) {
        startActivity(Intent(this, HomeMapActivity::class.java).putExtra("MAP_ACTIVITY", overlay.ordinal))
    }

    override fun onAddVehicleClick() {
        activityResultLauncher?.launch(Intent(this, AddVehicleActivity::class.java))
    }

    override fun onBenefitsButtonClick() {
        startActivity(Intent(this, BenefitsHomeActivity::class.java))
    }

    override fun onBenefitsChipClick() {
        startActivity(Intent(this, BenefitsHomeActivity::class.java))
    }

    override fun onTopChipClick() {
        onPoiClick(MapOverlay.ROUTE, "")
    }

    override fun onTopLinkClick() {
        startActivity(Intent(this, HomeFindActivity::class.java))
    }

    override fun onFirstButtonClicked() {
        viewModel.syreRiaVisible.postValue(false)
    }

    override fun onSecondButtonClicked() {
        viewModel.syreRiaVisible.postValue(false)
    }
}
