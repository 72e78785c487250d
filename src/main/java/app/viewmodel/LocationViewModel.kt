/*
 * Streams device location into LiveData from one fused provider: the Huawei client when
 * PlayServicesChecker reports a Huawei-only device, otherwise the Google Play client. Construction
 * immediately requests default-priority updates. Calling startLocationUpdates(true) asks for
 * 3-second high-accuracy updates, and stopLocationUpdates removes the callback of the same
 * provider. The inner callbacks post fixes to locationData and availability to
 * locationAvailability, while startLocationUpdates posts permission and location-off state itself.
 * Every value is posted rather than set, so callers on any thread can trigger updates.
 */
package app.viewmodel

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.os.Build
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.utils.LocationHelper
import com.dormevio.android.dormevio.utils.PlayServicesChecker

class LocationViewModel(application: Application) : AndroidViewModel(application) {

    val locationData = MutableLiveData<Location>()
    val locationAvailability = MutableLiveData<Boolean>()
    val permissionState = MutableLiveData<Boolean>()

    private val gmsClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(application)
    /**
     * Both clients are built on every device, but useHms decides which one is ever asked for
     * updates or removed.
     */
    private val hmsClient =
        com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(application)

    private val gmsCallback = GmsLocationCallback()
    private val hmsCallback = HmsLocationCallback()

    /**
     * Fixed at construction, so the start and stop paths always agree on which client and callback
     * to use.
     */
    private val useHms = PlayServicesChecker.isHuaweiOnly(application)

    init {
        startLocationUpdates(false)
    }

    // Without any location permission, location is reported as unavailable and no updates are requested
    fun startLocationUpdates(highAccuracy: Boolean) {
        // Either fine or coarse permission is enough to continue; updates are requested only when
        // both are denied does this branch stop them.
        if (ContextCompat.checkSelfPermission(
                getApplication(),
                ACCESS_FINE_LOCATION
            ) != PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                getApplication(),
                ACCESS_COARSE_LOCATION
            ) != PERMISSION_GRANTED
        ) {
            // permissionState receives false only when no flag is stored under
            // ACCESS_FINE_LOCATION; otherwise observers see only the unavailability below.
            if (!AADefaultPreferences.isFlagStored(getApplication(), ACCESS_FINE_LOCATION)) {
                permissionState.postValue(false)
            }
            locationAvailability.postValue(false)
            return
        }

        // This is an initial value from LocationHelper.isLocationOff; provider availability
        // callbacks may later overwrite it.
        locationAvailability.postValue(!LocationHelper.isLocationOff(getApplication()))

        if (useHms) {
            requestHmsUpdates(highAccuracy)
        } else {
            requestGmsUpdates(highAccuracy)
        }
    }

    fun stopLocationUpdates() {
        if (useHms) {
            hmsClient.removeLocationUpdates(hmsCallback)
        } else {
            gmsClient.removeLocationUpdates(gmsCallback)
        }
    }

    private fun requestGmsUpdates(highAccuracy: Boolean) {
        when {
            // Branch order matters: highAccuracy is tested before the SDK level, so a false
            // request on Android 12 and above falls through to the 1000 ms builder rather than the
            // 3000 ms one.
            highAccuracy && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                gmsClient.requestLocationUpdates(
                    LocationRequest.Builder(PRIORITY_HIGH_ACCURACY, 3000)
                        .setWaitForAccurateLocation(false).build(),
                    gmsCallback, Looper.getMainLooper()
                )
            }

            // Before Android 12 the same 3000 ms high-accuracy request is expressed through
            // create() and its setters.
            highAccuracy -> {
                gmsClient.requestLocationUpdates(
                    LocationRequest.create().setInterval(3000).setPriority(PRIORITY_HIGH_ACCURACY),
                    gmsCallback, Looper.getMainLooper()
                )
            }

            // A builder with only an interval keeps the default priority and asks for updates
            // every 1000 ms.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                gmsClient.requestLocationUpdates(
                    LocationRequest.Builder(1000).build(),
                    gmsCallback, Looper.getMainLooper()
                )
            }

            else -> {
                // Uses every default of create(); all four branches deliver callbacks on the main
                // looper.
                gmsClient.requestLocationUpdates(
                    LocationRequest.create(),
                    gmsCallback, Looper.getMainLooper()
                )
            }
        }
    }

    private fun requestHmsUpdates(highAccuracy: Boolean) {
        if (highAccuracy) {
            hmsClient.requestLocationUpdates(
                com.huawei.hms.location.LocationRequest.create()
                    .setInterval(3000)
                    .setPriority(com.huawei.hms.location.LocationRequest.PRIORITY_HIGH_ACCURACY),
                hmsCallback, Looper.getMainLooper()
            )
        } else {
            hmsClient.requestLocationUpdates(
                com.huawei.hms.location.LocationRequest.create(),
                hmsCallback, Looper.getMainLooper()
            )
        }
    }

    /**
     * Removing the callback before super.onCleared keeps the provider from posting into a cleared
     * ViewModel's LiveData.
     */
    override fun onCleared() {
        stopLocationUpdates()
        super.onCleared()
    }

    inner class GmsLocationCallback : LocationCallback() {
        /**
         * Availability reports here can overwrite the location-off value posted by
         * startLocationUpdates.
         */
        override fun onLocationAvailability(availability: LocationAvailability) {
            locationAvailability.postValue(availability.isLocationAvailable)
        }

        override fun onLocationResult(result: LocationResult) {
            // Only lastLocation is forwarded, so earlier fixes in a batched result never reach
            // observers.
            locationData.postValue(result.lastLocation)
        }
    }

    inner class HmsLocationCallback : com.huawei.hms.location.LocationCallback() {
        /**
         * The Huawei callback parameters are nullable, and null reports are skipped so that no
         * null values reach the LiveData.
         */
        override fun onLocationAvailability(availability: com.huawei.hms.location.LocationAvailability?) {
            if (availability != null) {
                locationAvailability.postValue(availability.isLocationAvailable)
            }
        }

        override fun onLocationResult(result: com.huawei.hms.location.LocationResult?) {
            if (result != null) {
                locationData.postValue(result.lastLocation)
            }
        }
    }
}
