/*
 * Base activity that ties LocationViewModel to the activity lifecycle. In onCreate it forwards
 * location and availability updates to the abstract callbacks and opens a permission request when
 * permission is reported missing. It starts updates in onResume and stops them in onPause, so
 * tracking runs only while the activity is in the foreground.
 */
package com.dormevio.android.dormevio.ui.home.activities

import android.location.Location
import android.os.Bundle
import androidx.lifecycle.Observer
import app.ui2.BaseActivity
import com.dormevio.android.dormevio.ui.common.activities.PermissionsActivity
import app.maps.GeoPoint
import app.viewmodel.LocationViewModel

abstract class LocationActivity : BaseActivity() {

    /**
     * Starts at coordinates 0,0 before any location is known.
     */
    protected var currentLocation = GeoPoint(0.0, 0.0)

    private fun stopLocationTracking() {
        getViewModelProvider().get(LocationViewModel::class.java).stopLocationUpdates()
    }

    abstract fun onLocationUpdate(location: Location)

    abstract fun onLocationEnabledChanged(enabled: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getViewModelProvider().get(LocationViewModel::class.java).locationData.observe(this) { location ->
            onLocationUpdate(location)
        }

        getViewModelProvider().get(LocationViewModel::class.java).locationAvailability.observe(this) { enabled ->
            onLocationEnabledChanged(enabled)
        }

        // A false permission state opens PermissionsActivity for fine location with request code
        // 11. The cast requires the concrete activity to be a HomeActivity, and a null state
        // throws at it!!.
        getViewModelProvider().get(LocationViewModel::class.java).permissionState.observe(this, Observer {
            if (!it!!) {
                PermissionsActivity.start(
                    this@LocationActivity,
                    11,
                    (this as HomeActivity).activityResultLauncher,
                    "android.permission.ACCESS_FINE_LOCATION"
                )
            }
        })
    }

    /**
     * Pairs with onResume, so location updates run only between resume and pause.
     */
    override fun onPause() {
        stopLocationTracking()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        getViewModelProvider().get(LocationViewModel::class.java).startLocationUpdates(false)
    }

    companion object
}
