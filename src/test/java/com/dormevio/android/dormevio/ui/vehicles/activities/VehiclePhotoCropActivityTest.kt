/*
 * Follows a vehicle photo in Robolectric from the vehicles screen through VehiclePhotoCropActivity
 * into the selected vehicle. Robolectric does not return results, so the picker's and the crop
 * screen's results are passed to VehicleDetailsFragment.handleActivityResult by hand. The camera
 * path writes a real JPEG where the shared URI points, then reports RESULT_OK. The second test
 * taps save before the crop screen has loaded its photo and expects no OK result. Before each test
 * the database singleton and FileProvider's static cache are cleared by reflection.
 */
package com.dormevio.android.dormevio.ui.vehicles.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import app.model2.VehicleRecord
import app.vehicle.ui.VehicleDetailsFragment
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivityTest.Companion.awaitOn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import vehicle.viewmodel.VehicleViewModel
import java.io.File

/** A photo picked on the vehicle screen goes through the crop screen and becomes the vehicle's photo; a camera photo reaches it too. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class VehiclePhotoCropActivityTest {
    /** The app's database as a new process opens it; an earlier test may have closed the shared one. */
    @Before
    fun openDatabase() {
        // Setting the static instance field to null makes the next getInstance open a new
        // database.
        AADatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // FileProvider keeps the folders of the first app that shared a file; this app's are others.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun aPickedPhotoIsCroppedAndBecomesTheVehiclesPhotoAndACameraPhotoIsShownToCrop() {
        val app = RuntimeEnvironment.getApplication()
        UserSession.getInstance().setAccessLevel(1)
        // A signed-in access level and one stored vehicle give the details fragment a vehicle to
        // show.
        AADatabase.getInstance(app).getVehicleDao().insertVehicles(listOf(VehicleRecord(UserSession.getInstance().memberId).apply { registration = "PH07CRP" }))
        val home = Robolectric.buildActivity(VehiclesHomeActivity::class.java, Intent(app, VehiclesHomeActivity::class.java)).setup().get()
        val details = awaitOn { home.supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) as? VehicleDetailsFragment }
        val photo = File(app.cacheDir, "picked.jpg")
        // A real 1200 by 900 JPEG, so the crop screen has an image it can decode.
        photo.outputStream().use { Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        // The system photo picker's answer, as the vehicle screen receives it.
        details.handleActivityResult(ActivityResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo))))
        val cropIntent = shadowOf(home).nextStartedActivity
        // The crop screen receives the picked file's path in the PATH extra.
        assertEquals(photo.path, cropIntent.getStringExtra("PATH"))
        val crop = Robolectric.buildActivity(VehiclePhotoCropActivity::class.java, cropIntent).setup().get()
        // The test waits for the photo to show before saving; tapping earlier is the case the
        // second test covers.
        awaitOn { crop.binding.photo.takeIf { it.visibility == View.VISIBLE } }
        crop.binding.takePhotoButton.performClick()
        awaitOn { crop.isFinishing.takeIf { it } }

        val result = shadowOf(crop)
        details.handleActivityResult(ActivityResult(result.resultCode, result.resultIntent))
        val cropped = ViewModelProvider(home)[VehicleViewModel::class.java].getSelectedVehicle().value!!.photo
        // The cropped photo is a new, non-empty file, not the picked one.
        assertNotEquals(photo.path, cropped)
        assertTrue(File(cropped).length() > 0)

        // A camera photo: the camera app writes the file the shared URI names, and the crop screen shows it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        details.takePhotoAction()
        val camera = shadowOf(home).nextStartedActivity
        // The camera intent names its output file through the URI in EXTRA_OUTPUT.
        val shared = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The provider's "pictures" name stands for the app's Pictures folder (file_provider_paths.xml).
        File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), shared.lastPathSegment!!).outputStream().use {
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The result intent is empty, so the file written above is the camera's only output.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, Intent())
        val shot = Robolectric.buildActivity(VehiclePhotoCropActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        awaitOn { shot.binding.photo.takeIf { it.visibility == View.VISIBLE } }
        assertFalse("the crop screen closes without a photo", shot.isFinishing)
    }

    @Test
    fun saveTappedBeforeThePhotoHasLoadedReturnsNoPhoto() {
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "picked.jpg")
        photo.outputStream().use { Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Created but not yet resumed: the photo has not been loaded.
        val crop = Robolectric.buildActivity(VehiclePhotoCropActivity::class.java,
            Intent(app, VehiclePhotoCropActivity::class.java).putExtra("PATH", photo.path)).create().get()
        crop.binding.takePhotoButton.performClick()
        awaitOn { crop.isFinishing.takeIf { it } }
        // Any code but RESULT_OK passes, so a cancelled result counts as no photo.
        assertNotEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
    }
}
