/*
 * Shows a dialog whose title, body and buttons are handed to a UaAccessStatePresenter, and reports
 * button clicks through trackInteraction. onCreateDialog inflates the binding and builds the
 * presenter, so every method that reads binding or uaAccessUIHelper needs it to have run first.
 * CTA clicks pass the view's Int tag to performAction; a non-blank returned string is tracked, and
 * the dialog closes unless the tag is 5. When the presenter needs another screen it calls
 * launchIntent through uaAccessUi, and an OK result returns via the launcher into
 * handleActivityResult, which gives the views back to the presenter.
 */
package dialogs

import tracing.ClickTracer
import app.ui2.BaseActivity
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.base.BaseDialogFragment
import app.databinding.SignedOutPoiDialogBinding
import app.maps.UaAccessStatePresenter
import com.dormevio.android.dormevio.R
import java.util.Locale
import network2.ErrorMessages

class FeedbackDialog : BaseDialogFragment() {

    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the fragment is created; any result code other than RESULT_OK is dropped here.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            handleActivityResult(result)
        }
    }


    /**
     * Requires the dialog to be attached to a BaseActivity: a null activity or one of another type
     * makes this cast throw.
     */
    fun getActivity2(): BaseActivity {
        return activity as BaseActivity
    }

    /** The presenter's view of this dialog: a fragment's own activity property can't take its type. */
    private val uaAccessUi = object : UaAccessStatePresenter.UaAccessUi {
        override val activity: BaseActivity? get() = getActivity2()
        override fun showError() = this@FeedbackDialog.showError()
        // The presenter's nullable intent is forced non-null here, so a null intent throws before
        // anything is launched.
        override fun launchIntent(intent: Intent?, request: Int) = this@FeedbackDialog.launchIntent(intent!!, request)
    }

    /**
     * Both are assigned only in onCreateDialog; reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SignedOutPoiDialogBinding
    private lateinit var uaAccessUIHelper: UaAccessStatePresenter


    /**
     * Each click handler wraps its action in ClickTracer.enter and exit, with exit in finally so
     * it runs even if the action throws.
     */
    private fun onCta1Clicked(v: View) {
        ClickTracer.enter(v)
        try {
            onCta1Action(
                v
            )
        } finally {
            ClickTracer.exit()
        }
    }

    private fun onCta2Clicked(v: View) {
        ClickTracer.enter(v)
        try {
            onCta2Action(
                v
            )
        } finally {
            ClickTracer.exit()
        }
    }

    /**
     * Attached to the cancel button, so this path only tracks and dismisses and never calls the
     * presenter.
     */
    private fun onFeedbackSubmitClicked(v: View) {
        ClickTracer.enter(v)
        try {
            onSubmitFeedback(
                v
            )
        } finally {
            ClickTracer.exit()
        }
    }

    private fun onCta1Action(view: View) {
        onCtaClicked(view)
    }

    private fun onCta2Action(view: View) {
        onCtaClicked(view)
    }

    /**
     * Tracks the lowercased title with the cancel button's own label as body, then dismisses.
     */
    private fun onSubmitFeedback(view: View) {
        trackFeedback(
            binding.titleTextView.text.toString().lowercase(Locale.ROOT),
            binding.cancelButton.text.toString().lowercase(Locale.ROOT)
        )
        dismiss()
    }

    /**
     * Category defaults to an empty string when arguments or the key are missing. The label is the
     * lowercased screen name plus " : " plus body: with trackingActivityName "Map", title "Offers"
     * and body "not now" it becomes "map - offers : not now".
     */
    private fun trackFeedback(title: String, body: String) {
        val actionName = arguments?.getString("trackingCategory", "") ?: ""

        trackInteraction(actionName, title, body,
            getScreenName().lowercase(Locale.ROOT) + " : " + body, body
        )
    }

    fun showError() {
        Toast.makeText(
            activity,
            ErrorMessages.getGenericMessage(activity),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Reads binding, so it must not be called before onCreateDialog; "Map" and title "Offers" give
     * "Map - offers".
     */
    override fun getScreenName(): String {
        val trackingTitle: String = arguments?.getString("trackingActivityName", "") ?: ""
        return "$trackingTitle - ${binding.titleTextView.text.toString().lowercase(Locale.ROOT)}"
    }

    /**
     * A null view or a tag that is not an Int skips the presenter and just dismisses; tag 8, set
     * on the fallback OK button in onCreateDialog, goes through performAction and then dismisses.
     */
    fun onCtaClicked(v: View?) {

        val tag = v?.tag as? Int
        if (tag != null) {
            val action: Int = tag

            // A null or blank result means nothing is tracked for this click.
            val result = uaAccessUIHelper.performAction(uaAccessUi, action)
            if (!result.isNullOrBlank()) {
                trackFeedback(binding.titleTextView.text.toString().lowercase(Locale.ROOT), result)
            }
            // Action 5 keeps the dialog open
            if (tag == 5) return
        }
        dismiss()
    }


    /**
     * Results without a data Intent are ignored; otherwise the presenter gets the title, body and
     * both CTA buttons to update.
     */
    fun handleActivityResult(result: ActivityResult?) {
        if (result != null && result.data != null) {


            uaAccessUIHelper.handleActivityResult(
                uaAccessUi, result, binding.titleTextView, binding.bodyTextView,
                binding.cta1Button, binding.cta2Button
            )
        }
    }

    fun launchIntent(intent: Intent, requestCode: Int) {
        // The launcher has no request-code parameter, so the code travels as the "requestCode"
        // extra.
        intent.putExtra("requestCode", requestCode)
        activityResultLauncher.launch(intent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = SignedOutPoiDialogBinding.inflate(inflater, null, false)
        uaAccessUIHelper = UaAccessStatePresenter(
            binding.contentView,
            binding.progressBar,
            binding.titleTextView,
            binding.bodyTextView,
            binding.cta1Button,
            binding.cta2Button,
            binding.cancelButton
        )
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext(), R.style.AADialogTranparentTheme)

        builder.setView(binding.getRoot())
        // When neither CTA is visible at this point, the cancel button is hidden and cta1 becomes
        // an OK button tagged 8.
        if (binding.cta1Button.visibility == View.GONE && binding.cta2Button.visibility == View.GONE) {
            binding.cancelButton.visibility = View.GONE
            binding.cta1Button.visibility = View.VISIBLE
            binding.cta1Button.setText(R.string.ok_button)
            binding.cta1Button.tag = 8
        }
        binding.cta1Button.setOnClickListener { v: View -> onCta1Clicked(v) }
        binding.cta2Button.setOnClickListener { v: View -> onCta2Clicked(v) }
        binding.cancelButton.setOnClickListener { v: View -> onFeedbackSubmitClicked(v) }


        return builder.create()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the launcher so no later results reach this instance.
        activityResultLauncher.unregister()
    }

    companion object {
        fun newInstance(trackingActivityName: String, trackingCategory: String): FeedbackDialog {
            val dialog = FeedbackDialog()
            // Both values are read back by getScreenName and trackFeedback with empty-string
            // defaults.
            dialog.arguments = bundleOf(
                "trackingActivityName" to trackingActivityName,
                "trackingCategory" to trackingCategory
            )
            return dialog
        }
    }
}
