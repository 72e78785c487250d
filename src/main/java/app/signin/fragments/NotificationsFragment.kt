/*
 * Shows an onboarding screen about notifications that draws edge to edge and shifts its image
 * below the status bar. On Android 13 and later, it asks for POST_NOTIFICATIONS through
 * PermissionsActivity when the permission is missing. The launcher registered in onViewCreated
 * routes that outcome to handlePermissionResult, which shows a snackbar for request code 18 unless
 * the result code is 2. Next tracks the tap and asks a RegistrationActivity host to continue.
 */
package app.signin.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import app.base.TrackedFragment
import app.databinding.SigninNotificationBinding
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.common.activities.PermissionsActivity
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.utils.SnackbarHelper
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

class NotificationsFragment : TrackedFragment() {

    lateinit var binding: SigninNotificationBinding

    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Lets content draw behind the system bars, which is why onCreateView adds the status
            // bar height to the image's margin.
            WindowCompat.setDecorFitsSystemWindows(it.window, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val activity = activity
        activity?.apply {
            if (this is RegistrationActivity) {
                this.supportActionBar?.hide()
                this.showProgress(false)
            }
        }

        binding = SigninNotificationBinding.inflate(inflater, container, false)

        val layoutParams = binding.imageView.layoutParams as ConstraintLayout.LayoutParams
        // The new top margin is the existing one plus the status bar height; for example, 16 px
        // plus 24 px gives 40 px. If the params are not margin params, the base is 0.
        layoutParams.topMargin = ((binding.imageView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + UiHelper.getStatusBarHeight(activity)
        binding.imageView.layoutParams = layoutParams
        binding.messageTextView.text = TextHelper.fromHtml(getString(R.string.sign_in_notification_body))
        binding.nextButton.setOnClickListener { proceed() }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before requestNotificationPermission runs, since that method passes this
        // launcher to PermissionsActivity.
        activityResultLauncher = registerForActivityResult(StartActivityForResult()) { handlePermissionResult(it) }
        activity?.let { 
            requestNotificationPermission()
        }
    }

    /**
     * Asks for the notification permission on Android 13 and later when it is not granted yet.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val activity = this.activity
            activity?.apply {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 18 is the value handlePermissionResult matches on.
                    PermissionsActivity.start(this, 18, activityResultLauncher, Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    override fun getAnalyticsScreen(): String = "onboarding - notifications"

    fun proceed() {
        trackInteraction("onboarding", "notifications", "next", "onboarding - notifications android : next", "next")
        // On any other host, Next only records the interaction.
        if(activity is RegistrationActivity) (activity as RegistrationActivity).continueRegistration()
    }

    /**
     * Results without a data intent are ignored. A missing requestCode extra defaults to -1 and is
     * also ignored, so only code 18 is considered.
     */
    fun handlePermissionResult(result: ActivityResult) {
        result.data?.let {
            val requestCode = it.getIntExtra("requestCode", -1)
            if (requestCode == 18) {
                if (result.resultCode != 2) {
                    SnackbarHelper.makeSnackbar(activity, null, binding.root, getString(R.string.notification_permission_denied))
                }
            }
        }
    }

    companion object {
        fun newInstance() = NotificationsFragment()
    }
}
