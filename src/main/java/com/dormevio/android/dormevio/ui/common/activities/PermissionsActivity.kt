/*
 * Runs a permission request on behalf of another screen and reports the outcome as an activity
 * result. A caller launches it through one of the companion start methods, which put the
 * permission array, the caller's class name, the request code and an optional reason into the
 * intent. In onResume it checks which permissions are missing. If some are, it may first show a
 * PermissionRationale dialog, and accepting that dialog calls onRationaleAccepted to launch the
 * system request. The result lands in onPermissionsResult, which records each denied permission in
 * AADefaultPreferences and finishes with result code 2 if every permission was granted or 1 if
 * not. Both result intents carry the caller's request code.
 */
package com.dormevio.android.dormevio.ui.common.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.permission.PermissionChecker
import app.ui2.BaseActivity
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.map.BreakdownMapActivity
import dialogs.PermissionRationale
import androidx.activity.result.contract.ActivityResultContracts

class PermissionsActivity : BaseActivity(), PermissionRationale.PermissionRationaleListener {

    /**
     * Registered as a field initializer so it exists before the activity is started, which
     * registerForActivityResult requires.
     */
    private val permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionResult -> onPermissionsResult(permissionResult) }

    private var permissionChecker: PermissionChecker? = null
    private var requestedPermissions: Array<String>? = null

    /**
     * Here this flag acts as a resume gate as well as a result. onCreate sets it true so the first
     * onResume runs the check, and a false value makes onResume only re-arm it instead of asking
     * again.
     */
    @JvmField
    var permissionsGranted = false

    /**
     * This path echoes the caller's request code, or -1 if it was absent, so the caller can match
     * the result to its request.
     */
    private fun finishGranted() {
        val resultIntent = Intent()
        resultIntent.putExtra("requestCode", intent.getIntExtra("requestCode", -1))
        setResult(2, resultIntent)
        finish()
    }

    private fun getRequestedPermissions(): Array<String>? {
        return intent.getStringArrayExtra(EXTRA_PERMISSIONS)
    }

    private fun requestPermissions(permissions: Array<String>?) {
        permissions?.let { permissionLauncher.launch(it) }
    }

    override fun onRationaleAccepted() {
        requestPermissions(requestedPermissions)
    }

    /**
     * The keys and values of the result map are split into two arrays in the same iteration order,
     * so each index pairs a permission with its grant flag.
     */
    fun onPermissionsResult(permissions: Map<String, Boolean>) {
        val permissionNames = permissions.keys.toTypedArray()
        val grantResults = permissions.values.toTypedArray()
        if(checkAllGranted(permissionNames, grantResults)) {
            permissionsGranted = true
            finishGranted()
        } else {
            permissionsGranted = false
            val resultIntent = Intent()
            resultIntent.putExtra("requestCode", intent.getIntExtra("requestCode", -1))
            setResult(1, resultIntent)
            finish()
        }
    }

    /**
     * The loop does not stop at the first denial, so every denied permission is marked. For
     * example, {CAMERA: true, ACCESS_FINE_LOCATION: false} marks only ACCESS_FINE_LOCATION and
     * returns false. Empty input returns true.
     */
    fun checkAllGranted(
            permissions: Array<out String>,
            grantResults: Array<out Boolean>
    ): Boolean {
        var granted = true
        for (index in grantResults.indices) {
            if (grantResults[index]) {
                continue
            }
            AADefaultPreferences.markFlagSetNow(this, permissions[index])
            granted = false
        }
        return granted
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is only usable when launched through the companion methods, since those are
        // what add EXTRA_PERMISSIONS; any other launch throws here.
        if (intent != null && intent.hasExtra(EXTRA_PERMISSIONS)) {
            permissionChecker = PermissionChecker(this)
            permissionsGranted = true
        } else {
            throw RuntimeException("This Activity needs to be launched using the static startActivityForResult() method.")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The launcher is unregistered here so no result is delivered to this destroyed instance.
        permissionLauncher.unregister()
    }

    override fun onResume() {
        super.onResume()

        if(permissionsGranted) {
            requestedPermissions = getRequestedPermissions()
            // This holds the simple name of the launching activity or fragment, as put there by
            // the start methods.
            val parentClass = intent.getStringExtra("CLASS")
            // When nothing is missing, the activity finishes as granted without showing any
            // dialog.
            if (permissionChecker!!.hasMissingPermission(requestedPermissions)) {
                // The branches are checked in a fixed order: location, camera, phone numbers,
                // media location, then notifications. Only the first match shows a rationale,
                // which then covers the whole array once accepted.
                if (requestedPermissions?.let { it.contains(Manifest.permission.ACCESS_FINE_LOCATION) }!!) {
                    // A launch from BreakdownMapActivity gets its own location rationale text;
                    // every other caller gets the general one.
                    val reason = if (parentClass == BreakdownMapActivity::class.java.simpleName) {
                        getString(R.string.location_permission_breakdown)
                    } else {
                        getString(R.string.location_permission)
                    }

                    val dialog = PermissionRationale.newInstance(
                            reason,
                            "location access"
                    )
                    dialog.show(supportFragmentManager, PermissionRationale::class.java.simpleName)
                } else if (requestedPermissions?.let { it.contains(Manifest.permission.CAMERA) }!!) {
                    // A reason given through startWithReason takes priority over the default
                    // camera text.
                    val reason = intent.getStringExtra("REASON") ?: getString(R.string.camera_access)
                    val dialog = PermissionRationale.newInstance(
                            reason,
                            "camera access"
                    )
                    dialog.show(supportFragmentManager, PermissionRationale::class.java.simpleName)
                } else if(requestedPermissions?.let { it.contains(Manifest.permission.READ_PHONE_NUMBERS) }!!) {
                    val reason = getString(R.string.phone_number_read_permission_registration)
                    val dialog = PermissionRationale.newInstance(
                        reason,
                        "phone access"
                    )
                    dialog.show(supportFragmentManager, PermissionRationale::class.java.simpleName)
                } else if(requestedPermissions?.let { it.contains(Manifest.permission.ACCESS_MEDIA_LOCATION) }!!) {
                    val reason = getString(R.string.gallery_access_vehicle_photos)
                    val dialog = PermissionRationale.newInstance(
                        reason,
                        "access media location"
                    )
                    dialog.show(supportFragmentManager, PermissionRationale::class.java.simpleName)
                } else if(requestedPermissions?.let { it.contains(Manifest.permission.POST_NOTIFICATIONS) }!!) {
                    val reason = getString(R.string.notification_permission)
                    val dialog = PermissionRationale.newInstance(
                        reason,
                        "notification access"
                    )
                    dialog.show(supportFragmentManager, PermissionRationale::class.java.simpleName)
                } else {
                    // For any other permission set, the system request is launched directly
                    // without a rationale.
                    requestPermissions(requestedPermissions!!)
                }
            } else {
                finishGranted()
            }
        } else {
            // Re-arms the flag so the next resume checks the permissions again.
            permissionsGranted = true
        }
    }

    override fun shouldTrackOnResume(): Boolean {
        return false
    }

    override fun getScreenName(): String {
        return "Permissionsscreen"
    }

    companion object {

        /**
         * Intent key under which the start methods store the permission array and onCreate looks
         * for it.
         */
        private const val EXTRA_PERMISSIONS = "com.stylingandroid.permissions.EXTRA_PERMISSIONS"

        /** Convenience method to launch Activity
         *
         * @param activity      Activity that is launching the Permissions request
         * @param requestCode   Identifier to allow the caller to link the request with the result
         * @param permissions   Array of permissions String
         */
        @JvmStatic
        fun start(
                activity: Activity,
                requestCode: Int,
                intentLauncher: ActivityResultLauncher<Intent>?,
                vararg permissions: String
        ) {
            val intent = Intent(activity, PermissionsActivity::class.java)
            intent.putExtra(EXTRA_PERMISSIONS, permissions)
            intent.putExtra("CLASS", activity.javaClass.simpleName)
            intent.putExtra("requestCode", requestCode)
            // If the launcher is null, nothing is launched and the caller gets no result.
            intentLauncher?.launch(intent)
        }

        fun startFromFragment(
                fragment: Fragment,
                activity: Activity?,
                requestCode: Int,
                intentLauncher: ActivityResultLauncher<Intent>?,
                vararg permissions: String
        ) {
            // This builds the intent with the given activity as its context, while the CLASS extra
            // records the fragment's class name.
            val intent = Intent(activity, PermissionsActivity::class.java)
            intent.putExtra(EXTRA_PERMISSIONS, permissions)
            intent.putExtra("CLASS", fragment.javaClass.simpleName)
            intent.putExtra("requestCode", requestCode)
            intentLauncher?.launch(intent)
        }

        @JvmStatic
        fun startWithReason(
            fragment: Fragment,
            reason: String?,
            requestCode: Int,
            intentLauncher: ActivityResultLauncher<Intent>?,
            vararg permissions: String
        ) {
            // Unlike the other two start methods, this one also sets REASON, which replaces the
            // default text of the camera rationale.
            val intent = Intent(fragment.activity, PermissionsActivity::class.java)
            intent.putExtra(EXTRA_PERMISSIONS, permissions)
            intent.putExtra("CLASS", fragment.javaClass.simpleName)
            intent.putExtra("REASON", reason)
            intent.putExtra("requestCode", requestCode)
            intentLauncher?.launch(intent)
        }
    }
}
