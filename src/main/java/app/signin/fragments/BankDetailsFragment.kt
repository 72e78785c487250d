/*
 * Collects a sort code and an account number during registration and checks their lengths after
 * stripping spaces. Valid values go to RegistrationActivity, and the container is replaced with
 * RegistrationPersonalDetailsFragment on the back stack. Validation runs from Next with proceed
 * true. It also runs from the home arrow with proceed false, where it only updates field errors
 * and reports them before the back stack is popped. Title, progress and action-bar setup happen in
 * onCreateView only when the host is RegistrationActivity.
 */
package app.signin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.base.TrackedFragment
import app.databinding.SignInBankBinding
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity

class BankDetailsFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {

    lateinit var binding: SignInBankBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        activity?.run {
            this.setTitle(R.string.signin_step_1a)

            if(this is RegistrationActivity) {
                this.setProgress(45)
                this.supportActionBar?.show()
                this.showProgress(true)
                this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        }

        binding = SignInBankBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nextButton.setOnClickListener { validateAndProceed(true) }
    }

    fun validateAndProceed(proceed:Boolean) {
        val errorFields = mutableListOf<String>()
        val errorMessages = mutableListOf<String>()


        // Only plain spaces are removed; for example, "12 34 56" becomes "123456", length 6, which
        // passes.
        val sortCode = Regex(" ").replace(binding.sortCodeEditText.text.toString(),"")
        val accountNumber = Regex(" ").replace(binding.accountNumberEditText.text.toString(),"")

        // Sort codes of length 6 to 8 inclusive pass. An empty value adds the field label to
        // errorFields, while a wrong length adds the same label to errorMessages, not the message
        // text.
        if(sortCode.length < 6 || sortCode.length > 8) {
            binding.sortCodeLayout.isErrorEnabled = true
            if(sortCode.length == 0) {
                trackError("registration", "bank details", "registration", "form validation", "registration bank details : ${getString(R.string.empty_sort_code)}")
                binding.sortCodeLayout.error = getString(R.string.empty_sort_code)
                errorFields.add(binding.sortCodeTextView.text.toString())
            } else {
                trackError("registration", "bank details", "registration", "form validation", "registration bank details : ${getString(R.string.invalid_sort_code)}")
                binding.sortCodeLayout.error = getString(R.string.invalid_sort_code)
                errorMessages.add(binding.sortCodeTextView.text.toString())
            }
        } else {
            binding.sortCodeLayout.error = null
            binding.sortCodeLayout.isErrorEnabled = false
        }

        // Account numbers of length 2 to 10 pass. For example, "1" or an 11-digit value gets the
        // invalid message, and an empty value gets the empty message.
        if(accountNumber.length < 2 || accountNumber.length > 10) {
            binding.accountNumberLayout.isErrorEnabled = true
            if(accountNumber.length == 0) {
                trackError("registration", "bank details", "registration", "form validation", "registration bank details : ${getString(R.string.empty_account_number)}")
                binding.accountNumberLayout.error = getString(R.string.empty_account_number)
                errorFields.add(binding.accountNumberTextView.text.toString())
            } else {
                trackError("registration", "bank details", "registration", "form validation", "registration bank details : ${getString(R.string.invalid_account_number)}")
                binding.accountNumberLayout.error = getString(R.string.invalid_account_number)
                errorMessages.add(binding.accountNumberTextView.text.toString())
            }
        } else {
            binding.accountNumberLayout.error = null
            binding.accountNumberLayout.isErrorEnabled = false
        }
        // Failure is read back from the isErrorEnabled flags set above. The form is reported with
        // the proceed flag even when validation was triggered by going back.
        if(binding.accountNumberLayout.isErrorEnabled || binding.sortCodeLayout.isErrorEnabled) {
            if(activity is RegistrationActivity) {
                (activity as RegistrationActivity).trackPersonalDetailsForm("registration - bank details", errorFields, errorMessages,proceed)
            }
            return
        }

        if(proceed) {

                trackInteraction("registration", "bank details","next", "registration - bank details : next", "next")

            // With no activity, validation still ran but nothing is stored or navigated.
            activity?.let { activity ->
                if (activity is RegistrationActivity) {
                    // Values are stored only on a RegistrationActivity host, but navigation below
                    // happens for any host.
                    activity.setSortCodeAccount(sortCode, accountNumber, "2")
                }

                // The back-stack entry is named after the next fragment's class, so going back
                // from it returns here.
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.registerFragmentContainer, RegistrationPersonalDetailsFragment.createDefault())
                    .addToBackStack(RegistrationPersonalDetailsFragment::class.java.simpleName)
                    .commit()
            }
        }

    }

    override fun getAnalyticsScreen() = "registration - bank details"

    /**
     * Registering this fragment as the menu handler is a side effect of reporting that it has a
     * menu.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    /**
     * The back-button interaction is tracked for any item before its id is checked. Only home is
     * handled: it refreshes errors and tracking without moving forward, then pops the back stack
     * whether or not the fields are valid.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        trackInteraction("registration", "registration - bank details", "back - button", "registration - registration - bank details : back - button", "back - button")
        when (item.itemId) {
            android.R.id.home -> {
                validateAndProceed(false)
                activity?.supportFragmentManager?.popBackStack()
                return true
            }
        }
        return false
    }

    companion object {
        fun newInstance(): BankDetailsFragment {
            return BankDetailsFragment()
        }
    }
}
