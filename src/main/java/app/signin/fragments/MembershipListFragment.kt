/*
 * Shows the customer's policies in a list and hides any policy whose cover has the customer group
 * BEAM. The factory turns a CustomerDetails into JSON and stores it in the fragment arguments
 * under "ACCOUNTS". onCreateView reads that JSON back, filters the policies and gives the result
 * to a PolicyAdapter. When the host is RegistrationActivity it also shows the action bar and
 * changes the layout. Pressing home pops the back stack.
 */
package app.signin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.dormevio.android.aalib.retrofit.entities.connectedcar.CustomerDetails
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import app.base.TrackedFragment
import app.databinding.FragmentSignInUaListBinding
import app.policy.PolicyAdapter

class MembershipListFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {

	companion object Factory {

		fun newInstance(details: CustomerDetails): MembershipListFragment {
			val json = Gson().toJson(details)
			return newInstanceFromJson(json)
		}

		/**
		 * onCreateView reads this key back, and an empty string leads to a default
		 * CustomerDetails.
		 */
		fun newInstanceFromJson(accountsJson: String): MembershipListFragment {
			val b = Bundle().apply {
				putString("ACCOUNTS", accountsJson)
			}

			return MembershipListFragment().apply {
				arguments = b
			}
		}
	}

	lateinit var binding: FragmentSignInUaListBinding

	/**
	 * Registering this fragment as handler is what routes menu actions to onMenuItemSelected.
	 */
	override fun hasMenu(): Boolean {
		setMenuHandler(this)
		return true
	}

	override fun getAnalyticsScreen(): String = "Listscreen"

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		super.onCreateView(inflater, container, savedInstanceState)

		binding =
			FragmentSignInUaListBinding.inflate(layoutInflater, container, false)

		val accountsJson = "ACCOUNTS"
		val accountsString = requireArguments().getString(accountsJson, "")

		// A blank argument and any parse exception both give a default CustomerDetails, so a bad
		// payload never reaches the adapter as an exception.
		val accounts = try {
			if (accountsString == "")
				CustomerDetails()
			else
				Gson().fromJson(accountsString, CustomerDetails::class.java)
		} catch (e: Exception) {
			CustomerDetails()
		}

		// The match ignores case, so "beam" and "Beam" are removed too; a null customerGroup
		// compared with "BEAM" is false, so such policies stay in the list.
		accounts?.policyList =
				// Removing all policies whose customerGroup is BEAM
				accounts?.policyList?.filter { it.policyCover?.customerGroup.equals("BEAM", true).not() }
		binding.list.layoutManager = LinearLayoutManager(context)
		binding.list.setHasFixedSize(true)
		binding.list.adapter = PolicyAdapter(accounts!!)

		with(activity!!) {
			setTitle(R.string.your_memberships)

			// Only this host gets the visible action bar and a container top margin of zero.
			if (this is RegistrationActivity) {
				supportActionBar!!.show()

				this.binding.registerFragmentContainer.layoutParams
					.let { (it as CoordinatorLayout.LayoutParams) }
					.topMargin = 0
			}
		}

		return binding.root
	}

	override fun onMenuItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				parentFragmentManager.popBackStack()
				true
			}

			else -> false
		}
	}
}
