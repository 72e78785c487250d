/*
 * Gives map screens one map fragment and a location feed. The fragment is Huawei's when
 * PlayServicesChecker reports a Huawei-only device and Google's otherwise; setContentWithMap adds
 * it, and once the map loads it is wrapped in a MapFacade and passed to onMapReady. In onCreate
 * the activity observes the shared LocationViewModel. New locations go to onLocationChanged, and
 * permission states go to requestLocationPermission, which opens PermissionsActivity through a
 * launcher chosen by the concrete subclass. Location updates start in onResume and stop in
 * onPause.
 */
package com.dormevio.android.dormevio.ui.common.activities

import android.Manifest
import android.location.Location
import android.os.Bundle
import android.view.View
import app.maps.MapFacade
import app.viewmodel.LocationViewModel
import app.ui2.BaseActivity
import com.google.android.gms.maps.SupportMapFragment
import com.huawei.hms.maps.HuaweiMapOptions
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownTrackerActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.map.BreakdownMapActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeParkedActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeSetPlaceActivity
import com.dormevio.android.dormevio.utils.PlayServicesChecker

abstract class BaseMapActivity : BaseActivity() {

    /**
     * Only one of these two fields is ever set, the one on the side chosen by isHuaweiOnly.
     */
    private var supportMapFragment: SupportMapFragment? = null
    private var huaweiMapFragment: com.huawei.hms.maps.SupportMapFragment? = null

    /**
     * This returns null until setContentWithMap has added the fragment, because both fields start
     * out null.
     */
    fun getMapFragmentView(): View? {
        return if (PlayServicesChecker.isHuaweiOnly(this)) {
            huaweiMapFragment?.view
        } else {
            supportMapFragment?.view
        }
    }

    private fun stopLocationTracking() {
        getViewModelProvider().get(LocationViewModel::class.java).stopLocationUpdates()
    }

    protected abstract fun onLocationChanged(location: Location)

    /**
     * The given view must contain containerId. Only the first call adds a fragment; a later call
     * just sets the content view again, since the field is no longer null.
     */
    fun setContentWithMap(view: View, containerId: Int) {
        super.setContentView(view)

        if (PlayServicesChecker.isHuaweiOnly(this)) {
            if (huaweiMapFragment == null) {
                val huaweiMapOptions = HuaweiMapOptions()
                huaweiMapOptions.compassEnabled(false)
                huaweiMapOptions.rotateGesturesEnabled(false)
                huaweiMapOptions.tiltGesturesEnabled(false)
                // commitNow runs the transaction at once, so the findFragmentByTag lookup just
                // below can already find the new fragment.
                supportFragmentManager.beginTransaction()
                        .replace(
                                containerId,
                                com.huawei.hms.maps.SupportMapFragment.newInstance(huaweiMapOptions),
                                SUPPORT_MAP_FRAGMENT_TAG
                        )
                        .commitNow()
                huaweiMapFragment = supportFragmentManager.findFragmentByTag(SUPPORT_MAP_FRAGMENT_TAG) as com.huawei.hms.maps.SupportMapFragment?
                huaweiMapFragment?.getMapAsync { huaweiMap ->
                    huaweiMap.setIndoorEnabled(false)
                    // Marker clustering is switched on only for the Huawei map.
                    huaweiMap.setMarkersClustering(true)
                    onMapReady(MapFacade(huaweiMap))
                }
            }
        } else {
            if (supportMapFragment == null) {
                supportFragmentManager.beginTransaction()
                        .replace(containerId, SupportMapFragment.newInstance(), SUPPORT_MAP_FRAGMENT_TAG)
                        .commitNow()
                supportMapFragment = supportFragmentManager.findFragmentByTag(SUPPORT_MAP_FRAGMENT_TAG) as SupportMapFragment?
                supportMapFragment?.getMapAsync { map ->
                    map.isIndoorEnabled = false
                    onMapReady(MapFacade(map))
                }
            }
        }
    }
    abstract fun onMapReady(mapFacade: MapFacade)

    /**
     * Both observers are bound to this activity's lifecycle, so they stop delivering once it is
     * destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getViewModelProvider().get(LocationViewModel::class.java).locationData.observe(
                this
        ) { location -> onLocationChanged(location) }

        getViewModelProvider().get(LocationViewModel::class.java).permissionState.observe(this) {
            // A null state is ignored, so no permission request is made for it.
            it?.let { requestLocationPermission(it) }
        }
    }

    /**
     * Nothing happens when permission is already held. If it is missing, only the five listed
     * subclasses open PermissionsActivity, each with its own launcher and request code
     * PERM_SET_LOCATION; any other subclass does nothing.
     */
    fun requestLocationPermission(hasPermission: Boolean) = if (!hasPermission) {
        when (this) {
            is HomeMapActivity -> {
                PermissionsActivity.start(
                    this, PERM_SET_LOCATION, getLauncher(), Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
            is BreakdownTrackerActivity -> {
                PermissionsActivity.start(
                    this, PERM_SET_LOCATION, permissionLauncher, Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
            is BreakdownMapActivity -> {
                PermissionsActivity.start(
                    this, PERM_SET_LOCATION, permissionLauncher, Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
            is HomeParkedActivity -> {
                PermissionsActivity.start(
                    this, PERM_SET_LOCATION, activityLauncher, Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
            is HomeSetPlaceActivity -> {
                PermissionsActivity.start(
                    this, PERM_SET_LOCATION, resultLauncher, Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
            else -> { }
        }
    } else { /* do nothing */}


    /**
     * Updates stop before super.onPause, so no location arrives while the activity is pausing.
     */
    override fun onPause() {
        stopLocationTracking()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // BreakdownMapActivity passes true to startLocationUpdates, and every other subclass
        // passes false.
        if (this is BreakdownMapActivity) {
            getViewModelProvider().get(LocationViewModel::class.java).startLocationUpdates(true)
        } else {
            getViewModelProvider().get(LocationViewModel::class.java).startLocationUpdates(false)
        }
    }

    companion object {
        private const val SUPPORT_MAP_FRAGMENT_TAG = "SupportMapFragment"
        /**
         * This is sent to PermissionsActivity as the requestCode extra, which comes back in its
         * result intent.
         */
        private const val PERM_SET_LOCATION = 11
    }
}
