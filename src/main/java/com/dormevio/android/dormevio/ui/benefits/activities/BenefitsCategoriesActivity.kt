/*
 * Hosts the benefits category and list fragments in one container and forwards device location and
 * location availability to BenefitsViewModel. The first non-zero location is stored and sent to
 * the view model once; later ones only update currentLocation, which a selected benefit passes to
 * its detail screen. Each availability change sets tracking, passes the stored location when
 * enabled, and asks for all sites. Back goes from the list fragment to the categories fragment, or
 * otherwise leaves for the benefits home screen.
 */
package com.dormevio.android.dormevio.ui.benefits.activities

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.databinding.BenefitsCategoriesBinding
import app.maps.GeoPoint
import app.rewards.EndpointConfig
import app.ui2.BaseActivity
import app.viewmodel.LocationViewModel
import app.benefits.list.BenefitsCategoriesFragment
import app.benefits.list.BenefitsListFragment
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.benefits.BenefitsSelectionListener
import com.dormevio.android.dormevio.ui.benefits.BenefitsCategory
import com.dormevio.android.dormevio.ui.benefits.BenefitsUtils
import com.dormevio.android.dormevio.ui.benefits.BenefitsViewModel
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation
import network2.NetworkViewModel
import java.util.Locale

class BenefitsCategoriesActivity : BaseActivity(), BenefitsSelectionListener {

    // region Variables and Properties
    lateinit var binding: BenefitsCategoriesBinding
    /**
     * The first valid device location. It is set once in onLocationReceived and reused whenever
     * availability turns on.
     */
    private var savedLocation: GeoPoint? = null
    /**
     * Starts from the location saved by BenefitsUtils, so a benefit can be opened before any
     * device fix arrives.
     */
    private var currentLocation: GeoPoint? = null
    /**
     * Turns true after the first non-zero location, after which new locations are no longer pushed
     * to the view model here.
     */
    private var locationReady = false
    // endregion

    // region Override Lifecycle Methods
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BenefitsCategoriesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        currentLocation = BenefitsUtils.getSavedLocation(this)
        val networkViewModel = viewModelProvider[NetworkViewModel::class.java]
        networkViewModel.getNetworkState().observe(this) { isOffline -> setContentHidden(isOffline) }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackNavigation()
            }
        })

        // After recreation the fragment manager already holds a fragment in the container, so
        // adding only when it is empty avoids stacking a second one.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container,
                    BenefitsCategoriesFragment.create(),
                )
                .commit()
        }
        observeViewModel()
    }

    // endregion

    // region Observers and Model Methods
    private fun observeViewModel() {
        val locationViewModel =  viewModelProvider[LocationViewModel::class.java]

        locationViewModel.locationData.observe(this) {
            onLocationReceived(it)
        }
        locationViewModel.locationAvailability.observe(this)
        { isEnabled ->
            val viewModel = viewModelProvider[BenefitsViewModel::class.java]
            viewModel.setTrackingEnabled(isEnabled)
            if (isEnabled) {
                savedLocation?.let {
                    viewModel.updateUserLocation(savedLocation!!)
                }
            }
            // This runs on every availability change. loadAllSites returns early while its stream
            // is still running, so repeated calls open no extra subscriptions.
            viewModel.loadAllSites()
        }
    }
    // endregion

    // region Public Methods
    fun onLocationReceived(deviceLocation: Location) {
        // Zero coordinates are dropped before they can replace currentLocation.
        if (BenefitsUtils.isZeroLocation(deviceLocation)) {
            return
        }
        currentLocation = GeoPoint(deviceLocation.latitude, deviceLocation.longitude)
        if (!locationReady) {
            savedLocation = currentLocation
            val benefitsViewModel = viewModelProvider[BenefitsViewModel::class.java]!!
            benefitsViewModel.updateUserLocation(currentLocation!!)
        }
        locationReady = true
    }

    fun onBackNavigation() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (currentFragment is BenefitsListFragment) {
            val newFragment: Fragment = BenefitsCategoriesFragment.create()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, newFragment, BenefitsCategoriesFragment::class.simpleName)
            transaction.commit()
        } else {
            BottomNavigation.launchActivity(this, Intent(this, BenefitsHomeActivity::class.java))
            // finishAffinity closes this activity and those below it in the same task once the
            // home screen has been launched.
            finishAffinity()
        }
    }

    fun setContentHidden(isOffline: Boolean) {
        if (isOffline) {
            binding.offlineTextPanel.visibility = View.INVISIBLE
        } else {
            binding.offlineTextPanel.visibility = View.VISIBLE
        }
    }

    // endregion

    // region Listeners and Callback Methods
    override fun onBenefitSelected(site: EndpointConfig?, category: BenefitsCategory?) {
        // Copying the location into a local lets the null check also cover the value passed to
        // createIntent.
        val location = currentLocation
        // Only proceed when site, location and category are all present
        if (site != null && location != null && category != null) {
            // When the group or its name is null, siteName is null and the template strings below
            // read "member benefits : null".
            val siteName = site.group?.groupName?.lowercase(Locale.ROOT)
            // Locale.ROOT keeps the lowercased names the same whatever the device language.
            val categoryName = category.name.lowercase(Locale.ROOT)
            trackInteraction(
                "member benefits",
                categoryName,
                siteName,
                "member benefits : $siteName",
                siteName
            )
            val detailIntent = BenefitsDetailActivity.createIntent(this, site, location)
            startActivity(detailIntent)
        }
    }
    // endregion

    // region Overridden Properties
    override fun getAnalyticsScreenName(): String {
        return ""
    }
    // endregion
    companion object {}
}
