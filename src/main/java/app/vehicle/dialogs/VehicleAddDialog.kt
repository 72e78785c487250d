/*
 * Shows a one-off message dialog for a failed vehicle add, choosing its title, body and buttons
 * from an integer intention stored in the arguments. newInstance puts the registration and
 * intention into a Bundle. onCreateDialog inflates the binding, reads the intention and has the
 * inner ErrorViewHolder fill the text and wire the buttons, then wraps the root view in an
 * AlertDialog. The holder writes straight into the fragment's binding and calls the fragment's
 * getString, trackEvent and dismiss, so the binding must be inflated before any holder method
 * runs.
 */
package app.vehicle.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialogFragment
import app.ui2.BaseActivity
import app.databinding.DialogAddVehicleNewBinding
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.UiHelper

class VehicleAddDialog : BaseDialogFragment() {
    override fun getScreenName(): String = "vehicle screen_add vehicle prompt"
    /**
     * Created in onCreateDialog right after the binding, so it is null only before the dialog is
     * built.
     */
    private var holder: ErrorViewHolder? = null
    /**
     * Assigned in onCreateDialog; hideKeyboard and every holder method read it, so none of them
     * may run before that.
     */
    lateinit var binding: DialogAddVehicleNewBinding
    /**
     * Set in onCreateDialog from the host when it is a BaseActivity, otherwise set to an empty
     * string.
     */
    lateinit var activityScreenName: String

    companion object Factory {
        /**
         * The values go into the fragment arguments so they survive recreation; onCreateDialog
         * throws for any intention outside 1 to 5.
         */
        fun newInstance(
            reg: String,
            intention: Int,
        ) = VehicleAddDialog().apply {
            val args = Bundle()
            args.putString("REGISTRATION",
                reg
            )
            args.putInt("INTENTION",
                intention
            )
            arguments = args
        }
    }

    fun hideKeyboard(activity: FragmentActivity?) {
        if (activity != null) {
            UiHelper.hideKeyboardForView(binding.root, activity)
        }
    }

    /**
     * Hides the keyboard before passing the cancel on, relying on the binding assigned in
     * onCreateDialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        hideKeyboard(activity)
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogAddVehicleNewBinding.inflate(LayoutInflater.from(context))
        holder = ErrorViewHolder(requireActivity(), binding.root)
        // The result is null only when there are no arguments at all; a Bundle without the key
        // yields 0, which falls to the else branch and throws.
        val intention = arguments?.getInt("INTENTION")
        when (intention) {
            // No arguments: the dialog keeps its default content
            null -> Unit

            1 -> {
                // If no registration string was stored, this branch sets neither the text nor a
                // neutral button listener.
                arguments?.getString("REGISTRATION")?.let { vrn ->
                    holder?.showNotFound(vrn)
                }
            }

            2 -> {
                // The registration value is not displayed; it only has to be present for the
                // already-added message to appear.
                arguments?.getString("REGISTRATION")?.let {
                    holder?.showAlreadyAdded()
                }
            }

            3 -> {
                holder?.showErrorForState(3)
            }

            4 -> {
                holder?.showErrorForState(4)
            }

            5 -> {
                holder?.showErrorForState(5)
            }

            else -> {
                throw IllegalArgumentException(getString(R.string.intention_key_required))
            }
        }
        // The !! throws if a BaseActivity returns a null screen name.
        activityScreenName = if (activity is BaseActivity) {
            (activity as BaseActivity).getScreenName()!!
        } else {
            ""
        }

        val alertDialogBuilder = AlertDialog.Builder(requireActivity(),
            R.style.AADialogTheme)
        alertDialogBuilder.setView(binding.root)
        return alertDialogBuilder.create()
    }

    /**
     * Bound to the dialog's root view rather than used in an adapter; as an inner class it reaches
     * the outer binding and the fragment's getString, trackEvent and dismiss.
     */
    inner class ErrorViewHolder(
        private val fragActivity: FragmentActivity,
        private val containerView: View,
    ) : RecyclerView.ViewHolder(containerView) {
        fun showErrorForState(errorState: Int) {
            // States other than 3, 4 and 5 leave the layout's existing text, but the neutral
            // button is still wired to close the dialog.
            when (errorState) {

                4 -> {
                    binding.titleTextView.text = getString(R.string.vehicle_response_exception_title)
                    binding.messageTextView.text = getString(R.string.vehicle_response_exception_message)
                }

                3 -> {
                    binding.titleTextView.text = getString(R.string.no_internet)
                    binding.messageTextView.text = getString(R.string.no_network_vehicle_message)
                }

                5 -> {
                    binding.titleTextView.text = getString(R.string.something_is_not_right)
                    binding.messageTextView.text = getString(R.string.vehicle_technical_issue_message)
                }
            }
            binding.neutralButton.setOnClickListener {
                dismiss()
            }
        }

        fun showAlreadyAdded() {
            binding.titleTextView.text = getString(R.string.vehicle_already_added)
            binding.messageTextView.text = getString(R.string.already_has_vehicle)

            // The acknowledgement event is logged first, so it is sent before the dialog closes.
            binding.neutralButton.setOnClickListener {
                trackEvent(
                    "vehicle",
                    "add vehicle",
                    "vehicle details-already added-ok",
                    "vehicle add vehicle - confirm : vehicle details-already added-ok",
                    "ok"
                )
                dismiss()
            }
        }


        fun showNotFound(vrn: String) {
            // could_not_find_vehicle is used as a format string, and the registration fills its
            // placeholder.
            binding.titleTextView.text = String.format(
                getString(R.string.could_not_find_vehicle),
                vrn
            )
            binding.messageTextView.text =
                getString(R.string.check_vrn_is_correct)

            binding.neutralButton.setOnClickListener {
                trackEvent(
                    "vehicle",
                    "add vehicle",
                    "vehicle details-cant find vehicle-ok",
                    "vehicle add vehicle - vehicle details-cant find vehicle : vehicle details-cant find vehicle-ok",
                    "ok"
                )
                dismiss()
            }
            // Only this branch makes the positive button visible.
            binding.positiveButton.visibility = View.VISIBLE
            binding.positiveButton.setOnClickListener {
                trackEvent(
                    "vehicle",
                    "add vehicle",
                    "vehicle details-cant find vehicle-email us",
                    "vehicle add vehicle - vehicle details-cant find vehicle : vehicle details-cant find vehicle-email us",
                    "email us"
                )
                // The email subject joins two string resources with " - ", and the holder's
                // FragmentActivity is passed along for sending.
                CommonUtils.sendUnrecognisedVrnEmail(fragActivity,
                        getString(R.string.android_app_support) + " - " +
                            getString(R.string.could_not_find_vehicle_subject))

                dismiss()
            }
        }
    }
}
