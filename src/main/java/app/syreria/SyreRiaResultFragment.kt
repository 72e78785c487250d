/*
 * Shows the outcome screen for a SyreRia attempt, choosing text, buttons and analytics from a
 * result string carried in the fragment arguments. The factory methods store "Result" and an
 * optional "Time" in the arguments. onViewCreated reads them, fills the shared title, body and
 * three action buttons, stores an analytics label and logs it. Every action button then routes to
 * onResultButtonClick, which reuses that stored label. The host is finished only when it is a
 * SyreRiaActivity.
 */
package app.syreria

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.activation.FaultDisplayHelper
import app.base.TrackedFragment
import app.databinding.SmartResultBinding
import app.membership.MembershipHelper
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaGuideActivity
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.NotificationUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import java.util.Locale

class SyreRiaResultFragment : TrackedFragment() {
  companion object {
    fun newInstance(result: String): SyreRiaResultFragment {
      return newInstanceWithTime(result, null)
    }

    /**
     * The time is put in the bundle even when it is null. The locked branch reads it back with a
     * default, so a null time becomes an empty string there.
     */
    fun newInstanceWithTime(result: String, time: String?): SyreRiaResultFragment {

      val fragment = SyreRiaResultFragment()

      val args = Bundle().also{
        it.putString("Result", result)
        it.putString("Time", time)
      }
      fragment.arguments = args

      return fragment
    }
  }

  lateinit var binding: SmartResultBinding
  /**
   * Each branch of the result switch assigns this before the button listeners are attached. If the
   * arguments are missing, onViewCreated returns early, no listener is set, and this property
   * stays unset.
   */
  lateinit var analyticsAction: String

  override fun getAnalyticsScreen(): String = "syreria - result screen"


  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    binding = SmartResultBinding.inflate(inflater, container, false)

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.toolBar.visibility = View.GONE
    // The close listener is set before the arguments check, so closing still works when no
    // arguments were passed.
    binding.closeButton.setOnClickListener { onCloseClick(it) }

    val arguments = arguments ?: return
    // All three buttons are shown first because each branch only hides the buttons it does not
    // use.
    binding.cta1.visibility = View.VISIBLE
    binding.cta2.visibility = View.VISIBLE
    binding.cta3.visibility = View.VISIBLE

    // Lowercasing with a fixed locale lets "SUCCESS" and "success" match alike on any device
    // locale. A null or unrecognised result falls through to the scan-error branch.
    when (arguments.getString("Result")?.lowercase(Locale.UK)) {
      "success" -> {
        // Only the success case sets an activity result. Every other outcome leaves the host's
        // result untouched.
        activity?.setResult(Activity.RESULT_OK)
        binding.title.text = getString(R.string.all_set)
        binding.body.text = getString(R.string.all_set_body)
        binding.body2.text = getString(R.string.smart_breakdown_success_subheading_body)
        binding.body2Heading.text = getString(R.string.smart_breakdown_success_subheading)
        binding.body2.visibility = View.VISIBLE
        binding.body2Heading.visibility = View.VISIBLE
        binding.cta1.text = getString(R.string.continue_button)
        binding.cta2.text = getString(R.string.turn_on_notifications)
        binding.cta3.visibility = View.GONE
        analyticsAction = "success"
        trackInteraction(
          "sb - paired results",
          analyticsAction,
          "paired results",
          "syreria - result : paired results",
          "paired results"
        )
        // INVISIBLE hides the close button but keeps its layout space. On success the user leaves
        // through the continue or notification buttons instead.
        binding.closeButton.visibility = View.INVISIBLE
      }

      "locked" -> {
        binding.title.text = getString(R.string.device_locked)
        // A time stored as null reads back as the default here.
        val time = arguments.getString("Time", "")
        // The time is placed into the locked message first, and the result is then parsed as HTML,
        // so the resource text may contain markup.
        binding.body.text = HtmlCompat.fromHtml(
          String.format(getString(R.string.device_locked_text), time),
          HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        binding.body2.visibility = View.GONE
        binding.body2Heading.visibility = View.GONE
        binding.cta1.text = getString(R.string.call_us)
        binding.cta2.text = getString(R.string.email_us)
        binding.cta3.visibility = View.GONE
        analyticsAction = "account blocked"
        trackInteraction(
          "sb - paired results",
          analyticsAction,
          "paired results",
          "syreria - result : paired results",
          "paired results"
        )
      }

      "offline" -> {
        binding.title.text = getString(R.string.offline)
        binding.body.text = getString(R.string.offline_text)
        binding.body2.visibility = View.GONE
        binding.body2Heading.visibility = View.GONE
        binding.cta1.text = getString(R.string.try_again)
        binding.cta2.visibility = View.GONE
        binding.cta3.visibility = View.GONE
        analyticsAction = "offline"
        trackInteraction(
          "sb - paired results",
          analyticsAction,
          "paired results",
          "syreria - result : paired results",
          "paired results"
        )
      }

      "already_registered" -> {
        // This branch keeps all three buttons visible: try again, email and call.
        binding.title.text = getString(R.string.already_in_use)
        binding.body.text = getString(R.string.already_in_use_text)
        binding.cta1.text = getString(R.string.try_again)
        binding.cta2.text = getString(R.string.email_us)
        binding.cta3.text = getString(R.string.call_us)
        analyticsAction = "already used"
        trackInteraction(
          "sb - paired results",
          analyticsAction,
          "paired results",
          "syreria - result : paired results",
          "paired results"
        )
        binding.body2.visibility = View.GONE
        binding.body2Heading.visibility = View.GONE
      }

      else -> {
        binding.title.text = getString(R.string.code_did_not_scan)
        binding.body.text = getString(R.string.code_did_not_scan_text)
        binding.body2.visibility = View.GONE
        binding.body2Heading.visibility = View.GONE
        binding.cta1.text = getString(R.string.try_again)
        binding.cta2.text = getString(R.string.call_us)
        binding.cta3.text = getString(R.string.email_us)
        analyticsAction = "error"
        trackInteraction(
          "sb - paired results",
          analyticsAction,
          "paired results",
          "syreria - result : paired results",
          "paired results"
        )
      }
    }
    // Each slot forwards to the same handler. The action depends only on the label a branch gave
    // the button. For example, offline gives cta1 the try-again label, while the success branch
    // gives it continue.
    binding.cta1.setOnClickListener { onFirstActionClick(it) }
    binding.cta2.setOnClickListener { onSecondActionClick(it) }
    binding.cta3.setOnClickListener { onThirdActionClick(it) }
  }

  private fun onCloseClick(view: View) = finishSyreRia(view)
  private fun onFirstActionClick(view: View) = handleFirstAction(view)
  private fun onSecondActionClick(view: View) = handleSecondAction(view)
  private fun onThirdActionClick(view: View) = handleThirdAction(view)
  /**
   * Finishes only when hosted by SyreRiaActivity. In any other host the click does nothing.
   */
  private fun finishSyreRia(view: View) {

    when (val currentActivity = activity) {
      is SyreRiaActivity -> currentActivity.finish()
    }
  }

  private fun handleFirstAction(view: View) = onResultButtonClick(view)
  private fun handleSecondAction(view: View) = onResultButtonClick(view)
  private fun handleThirdAction(view: View) = onResultButtonClick(view)


  // The action is chosen by the label currently shown on the clicked button
  fun onResultButtonClick(view: View) {
    val activity = activity?: return
    // The clicked view must be a TextView, or the cast throws. A label that matches none of the
    // resource strings below does nothing.
    val button = (view as TextView).text
    when {
      button == getString(R.string.continue_button) -> {
        trackInteraction(
          "push notifications",
          analyticsAction,
          "continue",
          "syreria - result : continue",
          "continue"
        )
        // The extra falls back to an empty string when there is no active device or the device has
        // no vrn.
        val registration =
          FaultDisplayHelper.getActiveDevice(MembershipHelper.getMembershipDetails())?.vrn ?: ""
        startActivity(
          Intent(activity, SyreRiaGuideActivity::class.java).putExtra(
            "vehicleReg", registration
          )
        )
        // The guide screen is started before the host is finished, so it replaces this flow rather
        // than returning to it.
        when (val currentActivity = this.activity) {
          is SyreRiaActivity -> currentActivity.finish()
        }
      }

      button == getString(R.string.try_again) -> {
        trackInteraction(
          "sb - paired results",
          analyticsAction,
          "try again",
          "syreria - result : try again",
          "try again"
        )
        // Pops the parent manager's back stack to return to the entry that came before this
        // result.
        parentFragmentManager.popBackStack()
      }

      button == getString(R.string.call_us) -> {
        trackInteraction(
          "sb - paired results",
          analyticsAction,
          "call",
          "syreria - result : call",
          "call"
        )
        // The number is dialled and the host finished only when a SIM is present. Otherwise a
        // dialog is shown and the screen stays open.
        if (PhoneCallUtils.isSimPresent(activity)) {
          PhoneCallUtils.dial(activity, getString(R.string.car_genie_number_3))
          when (val currentActivity = this.activity) {
            is SyreRiaActivity -> currentActivity.finish()
          }
        } else {
          PhoneCallUtils.showMissingSimDialog(activity)
        }
      }

      button == getString(R.string.email_us) -> {
        trackInteraction(
          "sb - paired results",
          analyticsAction,
          "email",
          "syreria - result : email",
          "email"
        )
        // The email uses the membership number from the current membership details, with the
        // activation string as its subject argument.
        CommonUtils.sendVehicleEmail(
          activity,
          getString(R.string.activation),
          MembershipHelper.getMembershipDetails().membershipNo
        )
        when (val currentActivity = this.activity) {
          is SyreRiaActivity -> currentActivity.finish()
        }
      }

      button == getString(R.string.turn_on_notifications) -> {
        trackInteraction(
          "push notifications",
          analyticsAction,
          "turn on notification",
          "syreria - result : turn on notification",
          "turn on notification"
        )
        // requireActivity is safe to call here because the activity was already checked as
        // non-null at the top of this method.
        NotificationUtils.openNotificationSettings(requireActivity())
      }
    }
  }
}
