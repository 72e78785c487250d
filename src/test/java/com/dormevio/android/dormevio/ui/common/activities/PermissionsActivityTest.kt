/*
 * Robolectric test that follows the location request from the benefits screen through
 * PermissionsActivity: the intent the benefits screen starts, the rationale dialog, the system
 * permission request and the result handed back. UserSession's access level is raised before the
 * screens are built and dropped to 0 in the @After method, so the raised level does not reach
 * other tests in the same process.
 */
package com.dormevio.android.dormevio.ui.common.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsHomeActivity
import dialogs.PermissionRationale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The permission screen, as the benefits list opens it to ask for the location. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class PermissionsActivityTest {
    @After
    fun signOut() = UserSession.getInstance().setAccessLevel(0)

    @Test
    fun benefitsAskForTheLocationWithItsReasonFirst() {
        UserSession.getInstance().setAccessLevel(1)
        val benefits = Robolectric.buildActivity(BenefitsHomeActivity::class.java).setup().get()
        // Idling the main looper runs the work the screen posted, so it has settled before its
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        benefits.findViewById<View>(R.id.button_categories).performClick()
        val ask = shadowOf(benefits).nextStartedActivity
        assertEquals(PermissionsActivity::class.java.name, ask.component?.className)
        // The request code put on this intent is the one the permission screen must return in its
        // result, which is checked at the end.
        assertEquals(11, ask.getIntExtra("requestCode", -1))

        val permissions = Robolectric.buildActivity(PermissionsActivity::class.java, ask).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The rationale is looked up under its class's simple name as the tag, and its positive
        // button leads on to the system request.
        val rationale = permissions.supportFragmentManager.findFragmentByTag(PermissionRationale::class.java.simpleName) as PermissionRationale
        (rationale.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(permissions).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())

        // Answers the recorded request as granted, reusing that request's own code and permission
        // list.
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(2, shadowOf(permissions).resultCode)
        assertEquals(11, shadowOf(permissions).resultIntent.getIntExtra("requestCode", -1))
    }
}
