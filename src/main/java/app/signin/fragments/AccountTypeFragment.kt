/*
 * Shows three account-type options during registration, tracks each choice and each next or back
 * action, and sends the user on to a follow-up fragment based on the chosen type. The choice is
 * stored only in selectedAccountType, and showAccountType is the one place that writes it and
 * syncs the three option views. Each time the view is built, onViewCreated resets the choice to
 * null, and onResume applies the stored choice again. Back navigation pops the fragment back stack
 * or, when the stack is empty, finishes the host RegistrationActivity with RESULT_OK.
 */
package app.signin.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.base.TrackedFragment
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import app.databinding.SignInAccountTypeFragmentBinding
import app.membership.AccountType

class AccountTypeFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SignInAccountTypeFragmentBinding

    /**
     * Null means nothing is chosen yet; openNextScreen treats null the same as AAMember and opens
     * MembershipFragment.
     */
    private var selectedAccountType: AccountType? = null

    companion object {
        fun newInstance() = AccountTypeFragment()
    }

    /**
     * Registers this fragment as the menu handler as a side effect, so presses on the action bar
     * home button reach onMenuItemSelected.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    override fun getAnalyticsScreen(): String = "registration - account type"

    /**
     * Stores the choice and then checks exactly one option. Null or an unlisted type unchecks all
     * three and tracks nothing. For example, BankMember checks only the bank option and tracks
     * "LBC PBA". Because onResume calls this too, a resume with a type already chosen tracks that
     * choice again.
     */
    private fun showAccountType(accountType: AccountType?) {
        selectedAccountType = accountType
        when (accountType) {
            AccountType.AAMember -> {
                trackSelection("B2C Road")
                binding.aaMemberOption.isChecked = true
                binding.bankMemberOption.isChecked = false
                binding.insuranceMemberOption.isChecked = false
            }
            AccountType.BankMember -> {
                trackSelection("LBC PBA")
                binding.aaMemberOption.isChecked = false
                binding.bankMemberOption.isChecked = true
                binding.insuranceMemberOption.isChecked = false
            }
            AccountType.InsuranceMember -> {
                trackSelection("B2C Insurance")
                binding.aaMemberOption.isChecked = false
                binding.bankMemberOption.isChecked = false
                binding.insuranceMemberOption.isChecked = true
            }
            else -> {
                binding.aaMemberOption.isChecked = false
                binding.bankMemberOption.isChecked = false
                binding.insuranceMemberOption.isChecked = false
            }
        }
    }

    /**
     * The same selection string becomes the action, the suffix of the combined label, and the
     * value.
     */
    private fun trackSelection(selection: String) {
        trackInteraction(
            "registration",
            "account type",
            selection,
            "registration - account type : $selection",
            selection
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Any host activity gets the title; the progress and action-bar calls run only when the
        // host is RegistrationActivity, because as? gives null and skips the block for other
        // hosts.
        activity?.run {
            setTitle(R.string.signin_step_0)
            (this as? RegistrationActivity)?.run {
                updateProgress(15)
                supportActionBar?.show()
                showProgress(true)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        }

        binding = SignInAccountTypeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The email comes from the registration request only under RegistrationActivity; other
        // hosts keep the layout's default text.
        if (activity is RegistrationActivity) {
            binding.emailText.text = (activity as RegistrationActivity).registrationRequest.email
        }

        // Clears the choice each time the view is built, so returning here from the back stack
        // starts with nothing checked.
        showAccountType(null)
        bindListeners()
    }

    private fun bindListeners() {
        // Every option goes through showAccountType, which keeps the three options mutually
        // exclusive.
        binding.aaMemberOption.setOnSelected { showAccountType(AccountType.AAMember) }
        binding.bankMemberOption.setOnSelected { showAccountType(AccountType.BankMember) }
        binding.insuranceMemberOption.setOnSelected { showAccountType(AccountType.InsuranceMember) }
        binding.nextButton.setOnClickListener { openNextScreen() }
        binding.changeEmailButton.setOnClickListener { goBack("back - change email") }
    }

    /**
     * The action uses label while the other fields use analyticsLabel; with no choice, the string
     * templates render "null" and the value passed is null.
     */
    private fun openNextScreen() {
        trackInteraction(
            "registration",
            "account type",
            "next - ${selectedAccountType?.label}",
            "registration - account type : next - ${selectedAccountType?.analyticsLabel}",
            selectedAccountType?.analyticsLabel
        )

        // Each branch replaces the container and adds the transaction to the back stack under the
        // target class's simple name, so goBack there can pop back to this screen.
        activity?.let { activity ->
            when (selectedAccountType) {
                AccountType.BankMember -> {
                    activity.supportFragmentManager.beginTransaction()
                        .replace(R.id.registerFragmentContainer, BankDetailsFragment.newInstance())
                        .addToBackStack(BankDetailsFragment::class.java.simpleName)
                        .commit()
                }
                AccountType.InsuranceMember -> {
                    activity.supportFragmentManager.beginTransaction()
                        .replace(R.id.registerFragmentContainer, InsuranceFragment.newInstance())
                        .addToBackStack(InsuranceFragment::class.java.simpleName)
                        .commit()
                }
                else -> {
                    activity.supportFragmentManager.beginTransaction()
                        .replace(R.id.registerFragmentContainer, MembershipFragment.create())
                        .addToBackStack(MembershipFragment::class.java.simpleName)
                        .commit()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        showAccountType(selectedAccountType)
    }

    /**
     * Handles only the home button. On RegistrationActivity it resets the registration request
     * before going back. It returns true to consume the event and false for every other item.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            activity?.run {
                if (this is RegistrationActivity) {
                    resetRegistrationRequest()
                }
                goBack("back - button")
            }
            return true
        }
        return false
    }

    /**
     * Tracks the label, then pops the back stack if it has entries. If the stack is empty, it
     * finishes a RegistrationActivity host with RESULT_OK and its own intent. Under any other host
     * with an empty stack, nothing happens.
     */
    fun goBack(label: String) {
        trackInteraction(
            "registration",
            "account type",
            label,
            "registration - account type : $label",
            label
        )
        activity?.run {
            if (supportFragmentManager.backStackEntryCount > 0 ) {
                supportFragmentManager.popBackStack()
            } else if (this is RegistrationActivity) {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}
