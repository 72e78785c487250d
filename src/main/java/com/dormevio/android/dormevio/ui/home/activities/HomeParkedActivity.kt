/*
 * Parking-timer screen that shows the saved parked location on a map, with a marker bitmap that
 * carries the live countdown. onCreate reads the saved end time from TripUtils once. onResume
 * starts a one-second Handler loop through tickRunnable, and onPause stops it. Each tick closes
 * the screen once the end time has passed and redraws the marker and the text once the map is
 * ready. onMapReady checks the location permissions and, if neither is granted, starts
 * PermissionsActivity through activityLauncher. Its result goes to handleTimerResult, which either
 * shows the location or finishes.
 */
package com.dormevio.android.dormevio.ui.home.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.common.activities.BaseMapActivity
import com.dormevio.android.dormevio.ui.common.activities.PermissionsActivity
import com.dormevio.android.dormevio.utils.LocationHelper
import app.databinding.RouteParkedBinding
import app.dialog2.CancelParkingTimerDialog
import app.maps.CameraOptions
import app.maps.GeoPoint
import app.maps.MapFacade
import app.navigation.NavigationLauncher
import app.policycard.TripUtils
import app.viewmodel.LocationViewModel

class HomeParkedActivity : BaseMapActivity() {
    /**
     * Epoch milliseconds read from TripUtils; updateTimer compares it with
     * System.currentTimeMillis.
     */
    private var parkingEndTime: Long = 0
    private var binding: RouteParkedBinding? = null
    /**
     * Bound to the main looper so that each tick runs on the UI thread and can touch views and the
     * map.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The same Runnable instance must be passed to both postDelayed and removeCallbacks, because
     * removeCallbacks matches callbacks by reference.
     */
    private var tickRunnable = Runnable { updateTimer() }
    /**
     * Stays null until onMapReady runs; updateTimer uses this null check to skip drawing.
     */
    private var map: MapFacade? = null
    var activityLauncher: ActivityResultLauncher<Intent>? = null
        private set

    override fun getScreenName(): String {
        return "map - parked place on map"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RouteParkedBinding.inflate(layoutInflater)
        setContentWithMap(binding!!.root, R.id.mapContainer)

        setSupportActionBar(binding!!.toolBar)
        supportActionBar!!.title = getString(R.string.parking_timer)
        // Enable the Up button
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Read only once, so a change to the saved timestamp is not seen until the activity is
        // created again.
        parkingEndTime = TripUtils.getSavedTimestamp(this)
        binding!!.minsLeftText.text = formatTimeLeft()
        binding!!.cancelParkingTimerButton.setOnClickListener {
            showCancelDialog()
        }
        binding!!.walkingDirectionsButton.setOnClickListener {
            openWalkingDirections()
        }
        binding!!.myLocationButton.setOnClickListener {
            updateLocation()
        }
        // Registration has to happen before the activity is started, which is why it is done in
        // onCreate. Only RESULT_OK or result code 2 is forwarded; any other code, such as a
        // cancel, leaves the screen open.
        activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == RESULT_OK || result.resultCode == 2)
                    handleTimerResult(result)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        activityLauncher?.unregister()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // 'Up' button was clicked
                finish() // Go back to previous screen
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun onResume() {
        super.onResume()
        // The first tick fires after one second, and updateTimer then reposts itself, so this
        // single post keeps the loop running until onPause.
        handler.postDelayed(tickRunnable, 1000)
    }

    override fun onPause() {
        // The callback is removed before super.onPause so that no tick runs while the activity is
        // paused.
        handler.removeCallbacks(tickRunnable)
        super.onPause()
    }

    private fun formatTimeLeft(): String {
        return String.format(
            resources.getString(R.string.time_left),
            TripUtils.formatTime(this, parkingEndTime),
            TripUtils.formatCountdown(parkingEndTime)
        )
    }

    fun updateTimer() {
        // finish only asks for the activity to close; the rest of this tick still runs and
        // reposts, and the loop ends when onPause removes the callback.
        if (parkingEndTime < System.currentTimeMillis()) finish()
        // map is set only once the map is ready. Until then a tick only reschedules
        // itself.
        if (map != null) {
            val location = TripUtils.getSavedLocation(this)
            // Clearing first means each tick leaves exactly one marker, showing the latest
            // countdown.
            map!!.clearMap()
            updateMarker(location!!)
            binding!!.minsLeftText.text = formatTimeLeft()
        }
        // The repost happens even before the map is ready, so drawing starts on the first tick
        // after onMapReady.
        handler.postDelayed(tickRunnable, 1000)
    }

    override fun onMapReady(map: MapFacade) {
        if (map != null) {
            // The map is stored before the permission check, so ticks draw the marker even while
            // permission is pending; the camera is only moved by showParkedLocation.
            this.map = map
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                // The request code goes to PermissionsActivity, and the answer comes back through
                // activityLauncher to handleTimerResult.
                PermissionsActivity
                    .start(
                        this,
                        REQUEST_CODE_LOCATION,
                        this.activityLauncher,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                return
            }
            this.map = map
            showParkedLocation()
        }
    }

    override fun onLocationChanged(location: Location) {
        //not required
    }

    private fun showParkedLocation() {
        map!!.configureUiSettings(true, false, false)
        val location = TripUtils.getSavedLocation(this)
        // The !! throws if TripUtils has no saved location.
        updateMarker(location!!)
        map!!.moveToCameraPosition(CameraOptions().setTarget(location).setZoom(16f))
    }

    private fun updateMarker(location: GeoPoint) {
        // The marker image is rebuilt on every call, so its text always matches the current
        // countdown.
        map!!.addBitmapMarker(location, createMarkerBitmap(this, TripUtils.formatCountdown(parkingEndTime)))
    }

    fun showCancelDialog() {
        trackEvent(
            "map",
            "parking timer map",
            "map",
            "parking timer map",
            "cancel parking timer"
        )
        val dialog = CancelParkingTimerDialog.newInstance()
        dialog.show(
            supportFragmentManager,
            CancelParkingTimerDialog::class.java.simpleName
        )
    }

    /**
     * The screen only stays open when the data carries requestCode 1 and the result code is 2.
     * RESULT_OK, missing data or any other request code all end in finish; for example, RESULT_OK
     * with requestCode 1 closes the screen.
     */
    fun handleTimerResult(result: ActivityResult?) {
        if (result != null && result.data != null) {
            val data = result.data
            val requestCode: Int =
                data!!.getIntExtra("requestCode", -1)
            if (requestCode == REQUEST_CODE_LOCATION && result.resultCode == 2) {
                viewModelProvider[LocationViewModel::class.java].startLocationUpdates(false)
                showParkedLocation()
                return
            }
        }
        finish()
    }

    fun createMarkerBitmap(context: Context, text: String?): Bitmap {
        val r = context.resources
        // decodeResource returns an immutable bitmap, and a Canvas can only draw on a mutable one,
        // hence the copy with mutable set to true.
        val bitmap = BitmapFactory.decodeResource(r, R.drawable.parking_status_timer)
            .copy(Bitmap.Config.ARGB_8888, true)
        // 9sp in pixels: with density 3 and fontScale 1, this gives 27px.
        val scaledTextSizePx = 9 * r.displayMetrics.density * r.configuration.fontScale
        val paint = Paint()
        paint.textSize = scaledTextSizePx
        // -0x1000000 is 0xFF000000, which is opaque black.
        paint.color = -0x1000000
        val canvas = Canvas(bitmap)
        // The text baseline starts a third of the way across and at height/1.6; a 90x120 bitmap
        // puts it at x 30 and y 75.
        canvas.drawText(text!!, (bitmap.width / 3).toFloat(), bitmap.height / 1.6f, paint)
        return bitmap
    }

    fun updateLocation() {
        trackInteraction(
            "map",
            "parking timer map",
            "update location",
            "map parking timer map : update location",
            "update location"
        )
        // Passes the button, the map, which may still be null, zoom 16 and the best last known
        // location.
        NavigationLauncher.startNavigationToCurrentLocation(
            this, binding!!.myLocationButton, map, 16,
            LocationHelper.getBestLastKnownLocation(this)
        )
    }

    fun openWalkingDirections() {
        trackInteraction(
            "map",
            "parking timer map",
            "get walking directions",
            "map parking timer map : get walking directions",
            "get walking directions"
        )
        // The two null origin arguments are passed together with the saved parked location as the
        // destination.
        NavigationLauncher.navigateWithRoute(
            this,
            null,
            null,
            TripUtils.getSavedLocation(this),
            false,
            false,
            "w"
        )
    }

    fun cancelParking() {
        // Clears the saved parking data before closing, so the screen does not reopen with the old
        // timer.
        TripUtils.reset(this)
        finish()
    }

    companion object {
        /**
         * The same value is sent to PermissionsActivity and compared in handleTimerResult;
         * changing one without the other makes every permission result close the screen.
         */
        private val REQUEST_CODE_LOCATION = 1
    }
}
