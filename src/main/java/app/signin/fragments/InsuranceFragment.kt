package app.signin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.TrackedFragment
import app.databinding.SignInPolicyBinding

/** Registration step for insurance customers: the policy sign-in form. */
class InsuranceFragment : TrackedFragment() {

    lateinit var binding: SignInPolicyBinding

    companion object {
        fun newInstance() = InsuranceFragment()
    }

    override fun getAnalyticsScreen(): String = "registration - insurance"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SignInPolicyBinding.inflate(inflater, container, false)
        return binding.root
    }
}
