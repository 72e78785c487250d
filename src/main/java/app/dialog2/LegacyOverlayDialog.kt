/*
 * Shows a bottom sheet that the user cannot close, whose texts and two action buttons depend on a
 * user type stored in the arguments bundle by newInstance. setupDialog inflates the binding and
 * maps the type to a segment label that goes with every analytics event. It then logs a visibility
 * event and builds UserMigrationHolder, which fills the texts, tags the buttons with action ids
 * and wires the click listeners. Button taps go through onOptionClicked, which logs an interaction
 * and then either launches registration through the host activity's launcher or opens a web page.
 * onCreateDialog makes the sheet undraggable and uncancellable, and turns back presses into
 * finishing the host activity.
 */
package app.dialog2

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetFragment
import app.databinding.UaMigrationDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.utils.BrowserUtils

class LegacyOverlayDialog : BaseBottomSheetFragment() {
    /**
     * Assigned in setupDialog before UserMigrationHolder is built; the holder's init and every
     * click listener read it, so building the holder before inflation would fail on the
     * uninitialized property.
     */
    lateinit var binder: UaMigrationDialogBinding

    /**
     * Segment label sent with each analytics event. It stays empty until setupDialog maps the type
     * argument. Click handlers read it at tap time, so they see the mapped value.
     */
    private var userSegment: String = ""

    override fun getScreenName(): String {
        return "legacy overlay"
    }

    // 10 opens registration, 11 opens the breakdown page in the browser
    fun onOptionClicked(
        actionId: Int,
        buttonLabel: String
    ) {
        // Any id other than 10 or 11 falls through silently, without tracking or navigation.
        when (actionId) {
            10 -> {
                // Logs the tap with an interaction name of the form "legacy overlay : <segment> :
                // <label>". For example, type 3 gives "legacy overlay : smart breakdown : "
                // followed by the lowercased text of the tapped button.
                trackEventWithMap(
                    "legacy overlay",
                    userSegment,
                    buttonLabel,
                    mutableMapOf(
                        "event" to "interaction",
                        "interaction_name" to "legacy overlay : $userSegment : $buttonLabel",
                        "button_name" to buttonLabel
                    )
                )

                val intent = Intent(
                    activity,
                    RegistrationActivity::class.java
                )
                intent.putExtra(
                    "CALLING_SCREEN",
                    "Post splash popup"
                )
                // Both extras are plain data read by the registration screen; the launcher, not
                // this value, decides where the result is delivered.
                intent.putExtra(
                    "requestCode",
                    1
                )
                // Registration only opens when the host is a HomeActivity with a non-null
                // launcher. Otherwise the tap is tracked but nothing opens. Nothing here dismisses
                // the sheet in either case.
                val activity = activity
                if (activity is HomeActivity) {
                    activity.activityResultLauncher?.launch(intent)
                }
            }
            11 -> {
                trackEventWithMap(
                    "legacy overlay",
                    userSegment,
                    buttonLabel,
                    mutableMapOf(
                        "event" to "interaction",
                        "interaction_name" to "legacy overlay : $userSegment : $buttonLabel",
                        "button_name" to buttonLabel
                    )
                )

                // The address is the API base URL joined to a path from string resources.
                // requireActivity and requireContext throw if the fragment is no longer attached.
                BrowserUtils.openUrl(
                    requireActivity(),
                    APIManager.getInstance()?.wwwBaseUrl + requireContext().getString(R.string.breakdown_legacy_url))

            }
        }
    }


    override fun getTheme(): Int {
        return R.style.AABottomSheetDialogRoundCorners
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: BottomSheetDialog =
            object : BottomSheetDialog(requireContext(), getTheme()) {
                // Back press finishes the whole host activity instead of closing the sheet,
                // because cancelling is switched off below.
                override fun onBackPressed() {
                    requireActivity()!!.finish()
                }
            }
        val behavior = dialog.behavior
        // Together with the next three calls, this stops the sheet from being swiped away, hidden,
        // closed by an outside tap or cancelled.
        behavior.isHideable=false
        behavior.setDraggable(false);
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    dialog.context,
                    R.color.dialog_drawable_color
                )
            )
        )
        return dialog
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        // The super call runs first, so the content view set at the end of this method is the one
        // the dialog shows.
        super.setupDialog(dialog, style)
        val layoutInflater = LayoutInflater.from(context)
        binder = UaMigrationDialogBinding.inflate(
            layoutInflater,
            null,
            false
        )

        // Null arguments give null, and a missing key gives 0; both fall through to the anonymous
        // segment below.
        val type = if (arguments != null) arguments?.getInt(ARG_USER_TYPE, 0) else null

        userSegment = when(type) {
            1 -> {
                "user without forgerock"
            }
            2 -> {
                "user with forgerock"
            }
            3 -> {
                "smart breakdown"
            }
            else -> {
                "user anonymous"
            }
        }
        // The visibility event fires each time setupDialog runs, and this happens before the
        // content view is attached.
        trackEventWithMap("legacy overlay",userSegment , "overlay visible",mutableMapOf("event" to "visibility", "interaction_name" to "legacy overlay : $userSegment : overlay visible"))

        // Constructed only for its init side effects of filling texts and attaching listeners; the
        // instance itself is not kept.
        UserMigrationHolder(binder.root)
        dialog.setContentView(binder.root)

    }

    inner class UserMigrationHolder(
        private val containerView: View
    ) : RecyclerView.ViewHolder(containerView) {

        init {
            // Reads the same argument as setupDialog, so the shown texts and the tracked segment
            // always follow the same type.
            val type =
                if (arguments != null) arguments?.getInt(ARG_USER_TYPE) else null

            // the button tags carry the action passed to onOptionClicked
            when (type) {
                1 -> {
                    binder.titleTextView.text = getString(R.string.legacy_title_popup)
                    binder.bodyTextView.text = getString(R.string.legacy_body_popup)
                    binder.cta1Button.text = getString(R.string.legacy_button_popup)
                    binder.cta1Button.tag = 10
                    binder.cta2Button.text = getString(R.string.report_a_breakdown)
                    binder.cta2Button.tag = 11
                }
                2 -> {
                    binder.titleTextView.text = getString(R.string.legacy_title_popup)
                    binder.bodyTextView.text = getString(R.string.new_user_email_popup_body)
                    binder.cta1Button.text = getString(R.string.new_user_email_popup_button)
                    binder.cta1Button.tag = 10
                    binder.cta2Button.text = getString(R.string.report_a_breakdown)
                    binder.cta2Button.tag = 11
                }
                // Type 3 and the fallback branch set identical texts and tags.
                3 -> {
                    binder.titleTextView.text = getString(R.string.legacy_syreria_title)
                    binder.bodyTextView.text = getString(R.string.legacy_syreria_popup_body)
                    binder.cta1Button.text = getString(R.string.get_started)
                    binder.cta1Button.tag = 10
                    binder.cta2Button.text = getString(R.string.broken_down)
                    binder.cta2Button.tag = 11
                }
                else -> {
                    binder.titleTextView.text = getString(R.string.legacy_syreria_title)
                    binder.bodyTextView.text = getString(R.string.legacy_syreria_popup_body)
                    binder.cta1Button.text = getString(R.string.get_started)
                    binder.cta1Button.tag = 10
                    binder.cta2Button.text = getString(R.string.broken_down)
                    binder.cta2Button.tag = 11
                }
            }

            // The tag set above decides the action. The lowercased button text becomes the
            // analytics label, so changing a button's string resource also changes the tracked
            // name.
            binder.cta1Button.setOnClickListener { v ->
                onOptionClicked(
                    v.tag as Int,
                    binder.cta1Button.text.toString().lowercase()
                )
            }
            binder.cta2Button.setOnClickListener { v ->
                onOptionClicked(
                    v.tag as Int,
                    binder.cta2Button.text.toString().lowercase()
                )
            }
            // Tracks a fixed "privacy notice" label regardless of the button's text, then opens
            // the URL with the possibly null activity.
            binder.privacyPolicyButton.setOnClickListener {
                trackEventWithMap(
                    "legacy overlay",
                    userSegment,
                    "privacy notice",
                    mutableMapOf(
                        "event" to "interaction",
                        "interaction_name" to "legacy overlay : $userSegment : privacy notice",
                        "button_name" to "privacy notice"
                    )
                )
                BrowserUtils.openUrl(
                    activity,
                    getString(R.string.privacy_policy_url)
                )
            }
            // Same pattern as the privacy button, with a fixed "terms and conditions" label and
            // its own URL resource.
            binder.termsButton.setOnClickListener {
                trackEventWithMap(
                    "legacy overlay",
                    userSegment,
                    "terms and conditions",
                    mutableMapOf(
                        "event" to "interaction",
                        "interaction_name" to "legacy overlay : $userSegment : terms and conditions",
                        "button_name" to "terms and conditions"
                    )
                )
                BrowserUtils.openUrl(
                    activity,
                    getString(R.string.terms_and_conditions_url)
                )

            }
        }

    }

    companion object {

        /**
         * Bundle key shared by newInstance and both readers of the type; renaming it in one place
         * alone would send every user to the anonymous case.
         */
        const val ARG_USER_TYPE = "User_type"

        /**
         * Expected values are 1, 2 or 3; any other int still works and shows the fallback texts.
         */
        fun newInstance(
            type: Int
        ): LegacyOverlayDialog {
            val args = Bundle()
            args.putInt(ARG_USER_TYPE, type)
            val dialog =
                LegacyOverlayDialog()
            dialog.arguments = args

            return dialog
        }
    }


}
