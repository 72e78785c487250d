/*
 * Hosts the benefits screen: when ActionAvailability allows action 5 for the current UserSession,
 * it shows BenefitsListFragment2 and observes network, upgrade and location LiveData from shared
 * view models; otherwise it shows a ShareFragment. Location fixes flow from LocationViewModel into
 * onLocationUpdated, which keeps lastLocation and sends only the first fix to BenefitsViewModel.
 * onBenefitSelected later needs lastLocation to open BenefitsDetailActivity. Permission requests
 * go to PermissionsActivity through resultLauncher, and handleRequestResult either rebuilds the
 * screen or restarts location updates, depending on the returned request code.
 */
package com.dormevio.android.dormevio.ui.benefits.activities

import android.Manifest.permission
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import app.base.LocationPromptDialog
import app.base.ShareFragment
import app.benefits.list.BenefitsListFragment2
import app.databinding.BenefitsBinding
import app.maps.GeoPoint as AALatLng
import app.rewards.EndpointConfig as GroupNearestSite
import app.viewmodel.LocationViewModel
import app.viewmodel.UpgradeViewModel
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.benefits.BenefitsCategory as BenefitCategory
import com.dormevio.android.dormevio.ui.benefits.BenefitsSelectionListener
import com.dormevio.android.dormevio.ui.benefits.BenefitsUtils
import com.dormevio.android.dormevio.ui.benefits.BenefitsViewModel
import com.dormevio.android.dormevio.ui.common.activities.PermissionsActivity
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.utils.LocationHelper
import dialogs.RatingPromptDialog
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as ScanContract
import network2.NetworkViewModel
import app.ui2.BaseActivity

class BenefitsHomeActivity: BaseActivity(), BenefitsSelectionListener {

    /**
     * Holds the most recent non-zero fix, seeded in onCreate from BenefitsUtils.getSavedLocation;
     * onBenefitSelected opens nothing while it is null.
     */
    private var lastLocation: AALatLng? = null
    lateinit var binding: BenefitsBinding
    /**
     * Becomes true after the first non-zero fix, so later fixes update lastLocation but are never
     * sent to BenefitsViewModel from onLocationUpdated.
     */
    private var locationReceived = false
    /**
     * Holds the first accepted fix; the locationAvailability observer sends it to
     * BenefitsViewModel again each time availability reports true.
     */
    private var initialLocation: AALatLng? = null

    /**
     * Assigned at the end of onCreate and used by both the permission observer in observeState and
     * onBenefitSelected to launch PermissionsActivity.
     */
    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BenefitsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Handle back press using OnBackPressedDispatcher
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            }
        )
        if (ActionAvailability().isActionAllowed(
                UserSession.getInstance(), 5 )) {
            lastLocation = BenefitsUtils.getSavedLocation(this)

            viewModelProvider[NetworkViewModel::class.java].getNetworkState().observe(this) { isConnected ->
                onNetworkStateChanged(isConnected)
            }
            viewModelProvider[UpgradeViewModel::class.java].upgradeState.observe(this) { state ->
                showPrompts(state)
            }
            observeState()

            // After recreation the fragment manager restores the previous fragment into the
            // container, so the list is added only when the container is empty, which avoids a
            // second copy.
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, BenefitsListFragment2.newInstance()) // Initial screen
                    .commit()
            }
        }else{
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container,
                ShareFragment.newInstance(getString(R.string.smart_benefits))).commit();
        }
        // Registering in onCreate happens before the activity is started, as the Activity Result
        // API requires; result codes other than RESULT_OK and 2 are dropped here, so cancellations
        // never reach handleRequestResult.
        resultLauncher = registerForActivityResult(ScanContract()
        ) { result ->
            // 2 is the custom result code PermissionsActivity returns when the permission was granted
            if (result.resultCode == Activity.RESULT_OK || result.resultCode == 2) {
                handleRequestResult(result)
            }
        }
    }

    private fun observeState() {
        val locationViewModel = viewModelProvider[LocationViewModel::class.java]
        locationViewModel.permissionState.observe(this) {
            // A false permission state opens PermissionsActivity with request code 11, and its
            // answer returns through resultLauncher into the 11 branch of handleRequestResult.
            if (!it) PermissionsActivity.Companion.start(
                this, 11,resultLauncher, permission.ACCESS_FINE_LOCATION)
        }

        locationViewModel.locationData.observe(this) { location ->
            onLocationUpdated(location)
        }

        locationViewModel.locationAvailability.observe(this) { state ->
            val benefitsViewModel = viewModelProvider[BenefitsViewModel::class.java]
            benefitsViewModel.setTrackingEnabled(state)
            // If availability turns true before any fix has arrived, initialLocation is still null
            // and nothing is sent; onLocationUpdated will send the first fix itself.
            if (state && initialLocation != null) benefitsViewModel
                .updateUserLocation(initialLocation!!)
            // Runs on every availability change, whether tracking was just enabled or disabled.
            benefitsViewModel.loadAllSites()
        }
    }


    fun handleRequestResult(result: ActivityResult) {
        // Reads the code from the returned intent's extra; a missing extra gives -1 and missing
        // data gives null, and neither matches a branch, so such results are ignored.
        val requestCode = result.data?.getIntExtra("requestCode", -1)
        when (requestCode) {
            98, 1 -> {
                if (ActionAvailability().isActionAllowed(
                        UserSession.getInstance(),
                        5
                    )
                ) {
                    // Removing the current fragment first means a fresh list fragment replaces
                    // whatever was shown, including an earlier list.
                    supportFragmentManager.findFragmentById(R.id.fragment_container)?.let { fragment ->
                        supportFragmentManager.beginTransaction().remove(fragment).commit() // Remove the existing fragment
                    }

                    observeState()
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.fragment_container,
                            BenefitsListFragment2.newInstance()
                        )
                        .commit()
                } else {
                    supportFragmentManager.beginTransaction().replace(
                        R.id.fragment_container,
                        ShareFragment.newInstance(getString(R.string.smart_benefits))
                    ).commit()
                }
            }

            11 -> {
                // The launcher also forwards RESULT_OK, but for request code 11 only result code 2
                // restarts location updates.
                if (result.resultCode == 2) {
                    if (ActionAvailability().isActionAllowed(
                            UserSession.getInstance(),
                            5
                        )
                    ) {
                        val viewModel = viewModelProvider[LocationViewModel::class.java]
                        viewModel.startLocationUpdates(false)
                    }
                }
            }

        }
    }

    fun onLocationUpdated(location: Location) {
        // Fixes that BenefitsUtils.isZeroLocation flags are dropped without changing any state.
        if (BenefitsUtils.isZeroLocation(location)) return
        lastLocation = AALatLng(location.latitude, location.longitude)

        // For fixes A then B: A sets lastLocation and initialLocation to A and is sent to
        // updateUserLocation; B only replaces lastLocation.
        if(!locationReceived) {
            initialLocation = lastLocation
            val viewModel = viewModelProvider[BenefitsViewModel::class.java]
            viewModel.updateUserLocation(lastLocation!!)
        }
        locationReceived = true
    }

    fun handleBackPress() {
        // With an empty back stack, back opens HomeActivity through BottomNavigation and
        // finishAffinity closes this task's activities; otherwise it pops one fragment.
        if (supportFragmentManager.backStackEntryCount == 0) {
            val intent = Intent(this, HomeActivity::class.java)
            BottomNavigation.launchActivity(this, intent)
            finishAffinity()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * INVISIBLE keeps the banner's space in the layout, so the surrounding content does not shift
     * when connectivity changes.
     */
    fun onNetworkStateChanged(isConnected: Boolean) {
        // offline text banner panel
        if (isConnected) binding.offlineTextPanel.visibility = View.INVISIBLE
        else binding.offlineTextPanel.visibility = View.VISIBLE
    }

    fun showMemberBenefitsDialog(){
        val TAG = LocationPromptDialog::class.java.simpleName
        // The tag lookup stops repeated selections from stacking several LocationPromptDialog
        // instances.
        if(supportFragmentManager.findFragmentByTag(TAG) == null) {
            val promptMemberBenefitsDialog = LocationPromptDialog.newInstanceFrom(
                this, "member benefits")
            promptMemberBenefitsDialog.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Called from the upgradeState observer. Only 4 and 5 show a RatingPromptDialog, each after
     * clearing its stored time (4 sets the benefit visited time to -1, 5 sets the breakdown
     * tracked time to 0); any other value does nothing.
     */
    fun showPrompts(promptType: Int) {
        if (promptType == 4) {
            AppPreferences.setBenefitVisitedTime(-1L)
            val dialog = RatingPromptDialog.newInstance(
                getString(R.string.benefit_rating_message_neutral),
                getString(R.string.benefit_rating_message_positive),
                getString(R.string.benefit_rating_message_negative),
                0,
                action = "benefit usage"
            )
            dialog.show(supportFragmentManager, RatingPromptDialog::class.java.simpleName)
        } else if (promptType == 5) {
            AppPreferences.setHappyBreakdownTrackedTime(0L) // reset the pref
            val dialog = RatingPromptDialog.newInstance(
                getString(R.string.breakdown_tracked_rating_message_neutral),
                getString(R.string.rating_message_positive),
                getString(R.string.breakdown_rating_message_negative),
                2,
                action = "breakdown tracked"
            )
            dialog.show(supportFragmentManager, RatingPromptDialog::class.java.simpleName)
        }
    }

    override fun onBenefitSelected(endpoint: GroupNearestSite?, category: BenefitCategory?) {

        // Checks run in order: permission, then the device location switch, then the arguments and
        // lastLocation. A missing permission goes through PermissionsActivity with request code
        // 11, the same path observeState uses.
        if(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION)) {
            if (LocationHelper.isLocationOff(this)){
                showMemberBenefitsDialog()
                return
            }
            if (endpoint != null && category != null) {
                // If no fix has arrived yet and no saved location existed, the selection is
                // silently ignored.
                lastLocation?.let {
                    val source = endpoint.group?.groupName?.lowercase()
                    // source is the lowercased group name and is null when group or groupName is
                    // null.
                    trackAnalyticsEvent("member benefits", category.name, source, "member benefit list screen : $source",source)
                    startActivity(BenefitsDetailActivity.Companion.createIntent(this, endpoint, it))
                }
            }
        } else {
            PermissionsActivity.Companion.start(
                this,
                11,
                resultLauncher,
                permission.ACCESS_FINE_LOCATION
            )
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy releases the launcher callback, which captures this
        // activity.
        resultLauncher.unregister()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Stops updates whenever the screen leaves the foreground; in this class they are
        // restarted only by startLocationUpdates(false) in handleRequestResult.
        viewModelProvider[LocationViewModel::class.java].stopLocationUpdates()
    }

    override fun onResume() {
        super.onResume()
        // Reselects the benefits item on every resume, so the bottom bar is correct after
        // returning from another screen.
        binding.bottomNavigation.setCurrentItemId(R.id.bottom_nav_benefits)
    }

    override fun onStart() {
        super.onStart()
        if (ActionAvailability().isActionAllowed(
            UserSession.getInstance(), 5)){
            // The result arrives asynchronously through the upgradeState observer into
            // showPrompts; that observer is registered in onCreate only under the same check.
            viewModelProvider[UpgradeViewModel::class.java].checkDismissableUpgrade()
        }
    }

    override fun getScreenName(): String = "benefits"

    /**
     * A constant getter that always returns false.
     */
    val isBottomNavEnabled: Boolean
        get() = false

    companion object
}
