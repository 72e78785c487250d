/*
 * Collects the policy number as the first registration step. onCreateView titles the host
 * activity, moves the registration progress bar and wires the next button to proceed. proceed
 * strips spaces from the number and refuses an empty one on the field's layout. Otherwise it hands
 * the number to the registration activity and swaps in the personal details step, pushing it onto
 * the back stack so that back returns here.
 */
package app.signin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.TrackedFragment
import app.databinding.SignInPolicyBinding
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity

/**
 * Registration step for an insurance customer: the policy number, then the personal details.
 */
class InsuranceFragment : TrackedFragment() {

    /**
     * Set in onCreateView; being lateinit, it throws if read before the view is created.
     */
    lateinit var binding: SignInPolicyBinding

    companion object {
        fun newInstance(): InsuranceFragment = InsuranceFragment()
    }

    override fun getAnalyticsScreen(): String = "registration - policy number"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        activity?.apply {
            setTitle(R.string.signin_step_1)
            if (this is RegistrationActivity) {
                // Progress is set and shown only when the host is the registration activity; any
                // other host gets just the title.
                updateProgress(45)
                showProgress(true)
            }
        }
        binding = SignInPolicyBinding.inflate(inflater, container, false)
        binding.nextButton.setOnClickListener { proceed() }
        return binding.root
    }

    /**
     * An empty policy number is refused on the field. Any other is stored on the registration as
     * an insurance policy ("3") before the personal details.
     */
    private fun proceed() {
        // Spaces are dropped anywhere in the number, so " 12 34 " becomes "1234", and a field
        // holding only spaces counts as empty.
        val value = binding.policyNumberEditText.text.toString().replace(" ", "")
        if (value.isEmpty()) {
            binding.policyNumberLayout.isErrorEnabled = true
            binding.policyNumberLayout.error = getString(R.string.invalid_membership_number_empty)
            return
        }
        // Clears an error left by an earlier empty attempt.
        binding.policyNumberLayout.error = null
        binding.policyNumberLayout.isErrorEnabled = false
        activity?.apply {
            if (this is RegistrationActivity) setMembershipDetails(value, "3")
            supportFragmentManager.beginTransaction()
                .replace(R.id.registerFragmentContainer, RegistrationPersonalDetailsFragment.createDefault())
                .addToBackStack(RegistrationPersonalDetailsFragment::class.java.simpleName)
                .commit()
        }
    }
}
