/*
 * Runs a two-step yes/no prompt inside one dialog: a first question, then a follow-up whose text
 * and buttons depend on the first answer. Two inflated copies of the same body layout are stacked
 * in a FrameLayout, and moving to the second step hides the first copy and shows the other. A
 * first "yes" leads to a rating follow-up whose yes opens the app's store page; a first "no" leads
 * to a follow-up whose yes starts a support email. Each click is tracked through trackInteraction;
 * yes answers on the follow-ups record the rated version in AppPreferences, and no answers record
 * a per-type asked version.
 */
package dialogs

import tracing.ClickTracer
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.base.BaseDialogFragment
import app.databinding.AaDialogFragmentBodyBinding
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.CommonUtils

class RatingPromptDialog : BaseDialogFragment() {
    /**
     * Holds the first question; hidden as soon as either of its buttons is pressed.
     */
    lateinit var experienceBinding: AaDialogFragmentBodyBinding
    /**
     * Holds the follow-up; starts GONE and gets its text and listeners only when a first-step
     * button is pressed.
     */
    lateinit var responseBinding: AaDialogFragmentBodyBinding

    override fun getScreenName(): String {
        val postFix = "Ratingprompt"
        return AnalyticsTracker.getScreenNameWithSuffix(activity, postFix)
    }

    // Type 0: benefit usage, 1: breakdown reported, 2: breakdown tracked, 3: frequent usage
    private fun getPromptLabel(rating: Boolean): String {
        // Bundle.getInt returns 0 for a missing key, so a missing TYPE reads as type 0, while null
        // arguments give null and fall to the empty label. For example, type 2 with rating false
        // gives "breakdown tracked feedback".
        val type: Int? = arguments?.getInt("TYPE")
        return if (type == 0) {
            if (rating) "benefit usage rating" else "benefit usage feedback"
        } else if (type == 3) {
            if (rating) "frequent usage rating" else "frequent usage feedback"
        } else if (type == 1) {
            if (rating) "breakdown reported rating" else "breakdown reported feedback"
        } else if (type == 2) {
            if (rating) "breakdown tracked rating" else "breakdown tracked feedback"
        } else {
            ""
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both steps live in this one container, so switching between them needs no new dialog.
        val container = FrameLayout(
            (requireActivity())
        )
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        experienceBinding = AaDialogFragmentBodyBinding.inflate(inflater, null, false)
        responseBinding = AaDialogFragmentBodyBinding.inflate(inflater, null, false)
        // Only the first step is visible when the dialog opens.
        responseBinding.root.visibility = View.GONE
        experienceBinding.dialogTitle.message.text = arguments?.getString("NEUTRAL_MESSAGE", "") ?: ""
        // Read once and captured by both first-step listeners, which use it as the tracking label.
        val action: String = arguments?.getString("ACTION", "") ?: ""

        val yesBtn = experienceBinding.dialogButtons.positiveButton
        yesBtn.setText(R.string.yes_button)
        yesBtn.setOnClickListener { v -> onActionYesClicked(action, v) }
        val noBtn = experienceBinding.dialogButtons.negativeButton
        noBtn.setText(R.string.no)
        noBtn.setOnClickListener { v -> onActionNoClicked(action, v) }

        container.addView(experienceBinding.root)
        container.addView(responseBinding.root)
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity(), R.style.AADialogTheme)
        builder.setView(container)
        return builder.create()
    }

    private fun onActionYesClicked(action: String, v: View) {
        // Every click handler runs between ClickTracer.enter(v) and ClickTracer.exit(). The finally block makes h run
        // even if the handler throws.
        ClickTracer.enter(v)
        try {
            onActionYes(
                action,
                v
            )
        } finally {
            ClickTracer.exit()
        }
    }

    /**
     * Bound to the follow-up's yes button by bindNegativeMessage, that is, after a first "no".
     */
    private fun onPositiveYesClicked(v: View) {
        ClickTracer.enter(v)
        try {
            onPositiveYes(v)
        } finally {
            ClickTracer.exit()
        }
    }

    /**
     * Bound to the follow-up's yes button by bindPositiveMessage, that is, after a first "yes".
     */
    private fun onRatingYesClicked(v: View) {
        ClickTracer.enter(v)
        try {
            onRatingYes(v)
        } finally {
            ClickTracer.exit()
        }
    }

    private fun onActionNoClicked(action: String, v: View) {
        ClickTracer.enter(v)
        try {
            onActionNo(
                action,
                v
            )
        } finally {
            ClickTracer.exit()
        }
    }

    /**
     * Bound to the follow-up's no button by bindNegativeMessage.
     */
    private fun onPositiveNoClicked(v: View) {
        ClickTracer.enter(v)
        try {
            onPositiveNo(v)
        } finally {
            ClickTracer.exit()
        }
    }

    /**
     * Bound to the follow-up's no button by bindPositiveMessage.
     */
    private fun onRatingNoClicked(v: View) {
        ClickTracer.enter(v)
        try {
            onRatingNo(v)
        } finally {
            ClickTracer.exit()
        }
    }

    /**
     * Tracks the first answer with the raw ACTION as label, so action "checkout" gives "rating
     * prompt : checkout : yes", then shows the rating follow-up.
     */
    private fun onActionYes(action: String, v: View) {
        trackInteraction(
            "rating prompt",
            action,
            "yes",
            "rating prompt : " + action + " : " + "yes",
            "yes"
        )
        // Text and listeners are bound before the swap, so the follow-up is complete when it
        // becomes visible.
        bindPositiveMessage()
        experienceBinding.getRoot().visibility = View.GONE
        responseBinding.getRoot().visibility = View.VISIBLE
    }

    /**
     * Mirrors onActionYes with "no", leading to the follow-up whose yes sends a support email.
     */
    private fun onActionNo(action: String, v: View) {
        trackInteraction(
            "rating prompt",
            action,
            "no",
            "rating prompt : " + action + " : " + "no",
            "no"
        )
        bindNegativeMessage()
        experienceBinding.getRoot().visibility = View.GONE
        responseBinding.getRoot().visibility = View.VISIBLE
    }

    /**
     * Records the asked version for the current TYPE; types outside 0 to 3 write nothing, and with
     * no context nothing is written.
     */
    private fun openTypeScreen() {
        val context = context
        if (context != null) {
            val type: Int? = arguments?.getInt("TYPE")
            if (type == 0) {
                AppPreferences.setBenefitRatedAskedVersion(context)
            } else if (type == 3) {
                AppPreferences.setUsageRatedAskedVersion(context)
            } else if (type == 1) {
                AppPreferences.setReportedRatedAskedVersion(context)
            } else if (type == 2) {
                AppPreferences.setTrackerRatedAskedVersion(context)
            }
        }
    }

    /**
     * Builds the follow-up after a first "no": its yes goes to onPositiveYes and its no to
     * onPositiveNo.
     */
    private fun bindNegativeMessage() {
        val negativeMessage: String = arguments?.getString("NEGATIVE_MESSAGE", "") ?: ""
        responseBinding.dialogTitle.message.setText(negativeMessage)
        val yesBtn: Button = responseBinding.dialogButtons.positiveButton
        yesBtn.setText(R.string.yes_button)
        yesBtn.setOnClickListener { v -> onPositiveYesClicked(v) }
        val noBtn: Button = responseBinding.dialogButtons.negativeButton
        noBtn.setText(R.string.no)
        noBtn.setOnClickListener { v -> onPositiveNoClicked(v) }
    }

    /**
     * Tracks with the feedback label (rating false), then records the per-type asked version, not
     * the rated version.
     */
    private fun onPositiveNo(v: View) {
        val promptLabel = getPromptLabel(false)
        trackInteraction(
            "rating prompt",
            promptLabel,
            "no",
            "rating prompt : " + promptLabel + " : " + "no",
            "no"
        )
        openTypeScreen()
        dismiss()
    }

    /**
     * Tracks with the feedback label, e.g. type 1 gives "breakdown reported feedback", and records
     * the rated version before opening the email.
     */
    private fun onPositiveYes(v: View) {
        val promptLabel: String = getPromptLabel(false)
        trackInteraction(
            "rating prompt",
            promptLabel,
            "yes",
            "rating prompt : " + promptLabel + " : " + "yes",
            "yes"
        )
        val context = requireContext()
        AppPreferences.setRatedVersion(context)
        // The subject comes from getMembershipSupportTitle and the body from the
        // android_membership_support string.
        CommonUtils.sendEmailWithBody(
            activity,
            CommonUtils.getMembershipSupportTitle(activity),
            getString(R.string.android_membership_support)
        )
        dismiss()
    }

    /**
     * Builds the follow-up after a first "yes": its yes goes to onRatingYes (store page) and its
     * no to onRatingNo.
     */
    private fun bindPositiveMessage() {
        val positive_message: String = arguments?.getString("POSITIVE_MESSAGE", "") ?: ""
        responseBinding.dialogTitle.message.setText(positive_message)
        val yesBtn: Button = responseBinding.dialogButtons.positiveButton
        yesBtn.setText(R.string.yes_button)
        yesBtn.setOnClickListener { v -> onRatingYesClicked(v) }
        val noBtn: Button = responseBinding.dialogButtons.negativeButton
        noBtn.setText(R.string.no)
        noBtn.setOnClickListener { v -> onRatingNoClicked(v) }
    }

    private fun onRatingYes(v: View) {
        //Tracking the "Yes" Rating Prompt
        val promptLabel: String = getPromptLabel(true)
        // Uses the rating label (rating true), e.g. type 0 gives "benefit usage rating".
        trackInteraction(
            "rating prompt",
            promptLabel,
            "yes",
            "rating prompt : " + promptLabel + " : " + "yes",
            "yes"
        )
        val context = requireContext()
        AppPreferences.setRatedVersion(context)
        val packageName: String? = activity?.packageName
        // Tries the store app's market scheme first; if no activity can handle it, the
        // ActivityNotFoundException leads to the web store page for the same package.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
        dismiss()
    }

    /**
     * Same outcome as onPositiveNo, recording the per-type asked version, but tracked with the
     * rating label, e.g. type 3 gives "frequent usage rating".
     */
    private fun onRatingNo(v: View) {
        //Tracking the "No" Rating Prompt
        val promptLabel: String = getPromptLabel(true)
        trackInteraction(
            "rating prompt",
            promptLabel,
            "no",
            "rating prompt : " + promptLabel + " : " + "no",
            "no"
        )
        openTypeScreen()
        dismiss()
    }

    companion object {
        /**
         * Lets Java callers write RatingPromptDialog.newInstance without going through Companion.
         */
        @JvmStatic
        fun newInstance(
            neutralMessage: String,
            positiveMessage: String,
            negativeMessage: String,
            type: Int,
            action: String
        ): RatingPromptDialog {
            val dialog = RatingPromptDialog()
            // Keys must match the reads above: NEUTRAL for the first step, POSITIVE and NEGATIVE
            // for the follow-ups, ACTION for first-step tracking, TYPE for labels and preferences.
            dialog.arguments = bundleOf(
                "NEGATIVE_MESSAGE" to negativeMessage,
                "POSITIVE_MESSAGE" to positiveMessage,
                "NEUTRAL_MESSAGE" to neutralMessage,
                "ACTION" to action,
                "TYPE" to type
            )
            return dialog
        }
    }
}
