/*
 * Runs the account hub screen, deciding from the sign-in state and network availability whether to
 * show account entries, an offline error row or a login row. Account entries come from
 * RegistrationViewModel as an Rx Single observed on the main thread, are filtered in
 * handleDetailsLoaded and handed to MembershipAdapter. Products come from
 * HubViewModel.productsState, and an empty list starts a network-constrained WorkManager job that
 * refreshes it on success. One ribbon TextView carries every message passed to showMessage, so
 * whichever call runs last sets its text and colors. Screens opened through resultLauncher return
 * a requestCode extra that handleRequestCode uses to rebuild the views.
 */
package com.dormevio.android.dormevio.ui.hub.activities

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.ui2.BaseActivity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.RegistrationViewModel
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.workers.ShowcaseService
import app.help.content.HelpItem
import app.cover.MembershipAdapter
import app.cover.ProductAdapter
import app.databinding.ActivityMyaaBinding
import app.dialogs.ResetAppDialog
import hub.viewmodels.HubViewModel
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale
import network2.ErrorMessages
import network2.NetworkChecker
import network2.NetworkViewModel
import app.membership.MembershipHelper
import app.preview.AndroidUtils
import app.viewmodel.UpgradeViewModel

class HubActivity : BaseActivity() {

    /**
     * Created lazily on first access and scoped to this activity, so it survives configuration
     * changes and is shared by refreshPolicyList, scheduleShowcaseWork and handleRequestCode.
     */
    val viewModel: HubViewModel by viewModels()

    /**
     * Assigned in onCreate before any other method touches a view; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMyaaBinding
    /**
     * Holds the last non-empty filtered account list from handleDetailsLoaded and is written
     * nowhere else, so it starts empty and keeps old entries when a later load filters down to
     * nothing.
     */
    private val policyDetails: MutableList<SignInDetails> = emptyList<SignInDetails>().toMutableList()
    /**
     * Stays null until onCreate registers it, so every launch made through it with ?. does nothing
     * before then.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
  
    override fun getScreenName(): String = "your account"

    /**
     * Appends to the list it is given, so the caller's list changes. refreshPolicyList passes a
     * fresh copy, which leaves the view model's list as it was.
     */
    private fun addReferFriend(products: MutableList<HelpItem>) {
        if (ActionAvailability()
                .isActionAllowed(UserSession.getInstance(), 15)
        ) {
            val referFriend = HelpItem()
            referFriend.name = "refer friend"
            referFriend.displayName = getString(R.string.refer_a_friend_title)
            products.add(referFriend)
        }
    }
	
	/**
	 * Resets the whole screen. It runs from onCreate and again from handleRequestCode after a
	 * returning screen, so every step here must be safe to repeat.
	 */
	private fun setupViews() {

		// The ribbon starts hidden and is shown again only by showMessage.
		binding.ribbonMessage.visibility = View.GONE
		val userSession = UserSession.getInstance()

		// Runs before showLoggedInState so that the signed-in branches below can hide the details
		// row again after this has shown it.
		updateMenuVisibility()

		binding.errorAccountRow.apply {

			defaultTextView.visibility = View.GONE
			typeTextView.visibility = View.INVISIBLE
			numberTextView.visibility = View.INVISIBLE
			nextImageView.visibility = View.GONE
			accountLayout.background = ContextCompat.getDrawable(
				baseContext,
				R.drawable.account_row_outline
			)
			cardImageView.setBackgroundColor(
				ContextCompat.getColor(
					this@HubActivity,
					R.color.secondary_k15
				)
			)
			// A tap on the offline error row opens the policies screen through the result
			// launcher, not a reload.
			root.setOnClickListener {
				openPoliciesScreen()
			}
		}

		binding.apply {

			// Signed-in users get the branch logic in showLoggedInState; everyone else gets the
			// login row and no log-out button.
			if (userSession.isSignedInLevel()) {
				showLoggedInState()
			} else {
				loginRow.root.visibility = View.VISIBLE
				logOutButton.visibility = View.GONE
			}

			accountRecyclerView.apply {
				layoutManager = LinearLayoutManager(this@HubActivity)
				setHasFixedSize(false)
			}

			productsRecyclerView.apply {
				layoutManager = LinearLayoutManager(this@HubActivity)
				setHasFixedSize(false)
			}

			yourDetailsRow.root.apply {
				setOnClickListener {
					onClickDetails(this)
				}
				bindMenuItem(this, R.string.personal_details)
			}
			settingsRow.root.apply {
				setOnClickListener {
					onClickSettings(this)
				}
				bindMenuItem(this, R.string.settings)
			}
			helpRow.root.apply {
				setOnClickListener {
					onClickHelp(this)
				}
				bindMenuItem(this, R.string.help)
			}
			// The login row shares onClickSignOut, which checks the session itself and opens
			// sign-in when the user is not signed in.
			loginRow.root.apply {
				setOnClickListener {
					onClickSignOut(this)
				}
				bindMenuItem(this, R.string.log_in_title)
			}
			// The version text fills the version format string with the version name and a fixed
			// build string.
			appVersion.text =
				String.format(
					getString(R.string.version),
					getString(R.string.app_version_name),
					"936"
				)
			sdkVersion.text =
				String.format(getString(R.string.sdk), AndroidUtils.getSdkVersion())

		}

		// The product list is rebuilt after the menu on every setup, whatever the sign-in state.
		refreshPolicyList()
	}

	/**
	 * Action 14 alone decides whether the details title and row are shown; later code can still
	 * hide the row when offline or for access level 5.
	 */
	private fun updateMenuVisibility() {

		val userSession = UserSession.getInstance()

		binding.apply {

			if (ActionAvailability()
					.isActionAllowed(userSession, 14)) {
				detailTitle.visibility = View.VISIBLE
				yourDetailsRow.root.visibility = View.VISIBLE
			} else {
				detailTitle.visibility = View.GONE
				yourDetailsRow.root.visibility = View.GONE
			}
		}
	}

	/**
	 * Looks up the text and icon views by id inside the row's own layout. Only the help and
	 * settings titles get an icon; any other title hides it, so reused rows don't keep an old
	 * icon.
	 */
	private fun bindMenuItem(row: View, titleRes: Int) {
		(row.findViewById<TextView>(R.id.buttonTextView)).setText(titleRes)
		when (titleRes) {
			R.string.help -> {
				(row.findViewById<ImageView>(R.id.imageViewIcon)).visibility = View.VISIBLE
				(row.findViewById<ImageView>(R.id.imageViewIcon)).setImageResource(
					R.drawable.icon_information
				)
			}
			R.string.settings -> {
				(row.findViewById<ImageView>(R.id.imageViewIcon)).visibility = View.VISIBLE
				(row.findViewById<ImageView>(R.id.imageViewIcon)).setImageResource(
						R.drawable.icon_settings
					)
			}
			else -> {
				(row.findViewById<ImageView>(R.id.imageViewIcon)).visibility = View.GONE
			}
		}
	}

	/**
	 * The branch order matters: access level 1 is checked first and needs no network, because its
	 * single entry comes from MembershipHelper rather than a service call.
	 */
	private fun showLoggedInState() {
		val userSession = UserSession.getInstance()

		binding.apply {
			helpRow.root.visibility = View.VISIBLE
			logOutButton.visibility = View.VISIBLE
			loginRow.root.visibility = View.GONE

			when {
				// Wraps the one membership record in a one-item list so the same adapter path as
				// loaded accounts can show it.
				userSession.accessLevel == 1 -> {
					showDetailsList(listOf(MembershipHelper.getMembershipDetails()))
				}
				NetworkChecker.isNetworkAvailable(this@HubActivity) -> {
					errorAccountRow.root.visibility = View.GONE

					// Access level 5 loads nothing and hides the details section, even when
					// online.
					if (userSession.accessLevel != 5) {
						loadPolicyDetails()
					} else {
						yourDetailsRow.root.visibility = View.GONE
						detailTitle.visibility = View.GONE
					}
				}
				else -> {
					errorAccountRow.root.visibility = View.VISIBLE
					yourDetailsRow.root.visibility = View.GONE
				}
			}
		}
	}

	fun getResultLauncher(): ActivityResultLauncher<Intent>? = resultLauncher

	/**
	 * Builds a new adapter on every call instead of updating the old one. onConnectivityChanged
	 * reads a null adapter as "nothing loaded yet".
	 */
	private fun showDetailsList(details: List<SignInDetails>) {
        val accountAdapter = MembershipAdapter(this, details)
        binding.accountRecyclerView.adapter = accountAdapter
    }

    /**
     * The !! needs productsState to hold a value already; a null value throws here. Because the
     * refer-friend entry is added before the empty check, an empty product state with action 15
     * allowed still gives one item, so the list is shown and no showcase work is queued.
     */
    fun refreshPolicyList() {
        val products = viewModel.productsState.value!!.toMutableList()
        addReferFriend(products)
        if (ActionAvailability()
                .isActionAllowed(UserSession.getInstance(), 24)
        ) {
            if (products.isNotEmpty()) {
                binding.productsTitle.visibility = View.VISIBLE
                binding.productsRecyclerView.visibility = View.VISIBLE
                // The second argument is the action 16 check, made again on each refresh.
                binding.productsRecyclerView.adapter = ProductAdapter(
                    products,
                    ActionAvailability().isActionAllowed(
                        UserSession.getInstance(),
                        16
                    )
                )
            } else {
                // Runs only when, after the refer-friend step, there is still nothing to show;
                // action 24 must also be allowed.
                scheduleShowcaseWork()
            }
        } else {
            binding.productsTitle.visibility = View.GONE
            binding.productsRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Hides the product section while the worker runs. The tag is the worker's class name, so
     * cancelAllWorkByTag first drops any job queued by an earlier call and leaves at most one
     * pending.
     */
    fun scheduleShowcaseWork() {
        binding.productsTitle.visibility = View.GONE
        binding.productsRecyclerView.visibility = View.GONE

        val workManager = WorkManager.getInstance(this)
        val workQueue = ShowcaseService::class.java.simpleName
        workManager.cancelAllWorkByTag(workQueue)
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val oneTimePeriodicWork: OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<ShowcaseService>().setConstraints(constraints)
                .addTag(workQueue).build()
        workManager.enqueue(oneTimePeriodicWork)
        // The observer is bound to this activity's lifecycle and stops when it is destroyed. Only
        // a SUCCEEDED state triggers the refresh; failed or cancelled jobs leave the section
        // hidden. The follow-up refreshPolicyList can call this method again if products are still
        // empty.
        workManager.getWorkInfoByIdLiveData(oneTimePeriodicWork.id).observe(
            this
        ) { workInfo ->
            if (workInfo != null && workInfo.state.isFinished && workInfo.state == WorkInfo.State.SUCCEEDED) {
                viewModel.refresh()
                refreshPolicyList()
            }
        }
    }

    /**
     * finishAffinity also finishes the activities below this one that share its task affinity, so
     * back from here does not come back to the hub.
     */
    fun navigateHome() {
        BottomNavigation.launchActivity(this, Intent(this, HomeActivity::class.java))
        finishAffinity()
    }

    /**
     * Fed by the NetworkViewModel observer registered in onCreate.
     */
    fun onConnectivityChanged(connected: Boolean) {
        if (connected) {
            val userSession = UserSession.getInstance()
            // Reloads only when a signed-in user above level 1 never got a list because the error
            // row was up. The check must come before the lines below, which hide that row.
            if (userSession.isSignedInLevel() &&
                userSession.accessLevel != 1 &&
                binding.accountRecyclerView.adapter == null &&
                binding.errorAccountRow.root.visibility == View.VISIBLE
            ) {
                loadPolicyDetails()
            }
            binding.ribbonMessage.visibility = View.GONE
            binding.errorAccountRow.root.visibility = View.GONE
            binding.accountRecyclerView.visibility = View.VISIBLE
        } else {
            // A spinner left over from a load that was running would otherwise stay visible while
            // offline.
            binding.progressBar.visibility = View.GONE
            
            if (UserSession.getInstance().isSignedInLevel()) {
                binding.errorAccountRow.root.visibility = View.VISIBLE
                binding.yourDetailsRow.root.visibility = View.GONE
            }
            binding.accountRecyclerView.visibility = View.GONE
            showMessage(getString(R.string.no_internet), false)
        }
    }

    /**
     * Each call subscribes again; the retry action below calls this method itself. onSubscribe
     * runs first and shows the spinner, then exactly one of onSuccess or onError runs on the main
     * thread, so both may touch views.
     */
    fun loadPolicyDetails() {
        getViewModelProvider().get(RegistrationViewModel::class.java)
            .loadPolicyAccounts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<SignInDetails>> {
                override fun onSuccess(details: List<SignInDetails>) {
                    handleDetailsLoaded(details)
                }

                override fun onError(e: Throwable) {
                    // On failure the list and error row are hidden, the ribbon shows the
                    // no-details text, the error is tracked, and a snackbar offers a retry.
                    // getSnackbar may return null, in which case no retry is offered.
                    binding.errorAccountRow.root.visibility = View.GONE
                    binding.accountRecyclerView.visibility = View.GONE
                    showMessage(getString(R.string.no_details), false)
                    binding.progressBar.visibility = View.GONE
                    trackError(
                        "your account",
                        "policy details", "Account", "service unavailable", e.message
                    )
                    val retrySnackbar: Snackbar? =
                        ErrorMessages.getSnackbar(
                            binding.coordinatorLayout,
                            ErrorMessages.getDefaultError(this@HubActivity)
                        )
                    retrySnackbar?.setAction(R.string.retry) { loadPolicyDetails() }
                        ?.setActionTextColor(Color.WHITE)
                        ?.show()
                }

                override fun onSubscribe(d: Disposable) {
                    binding.errorAccountRow.root.visibility = View.GONE
                    binding.accountRecyclerView.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.VISIBLE
                }
            })
    }

    /**
     * The offline check does not return. Filtering and the adapter still run, but the list stays
     * hidden until a connection brings it back.
     */
    fun handleDetailsLoaded(details: List<SignInDetails>) {

        binding.progressBar.visibility = View.GONE

        if (!NetworkChecker.isNetworkAvailable(this)) {
            binding.errorAccountRow.root.visibility = View.VISIBLE
            binding.yourDetailsRow.root.visibility = View.GONE
            binding.accountRecyclerView.visibility = View.GONE
            showMessage(getString(R.string.no_internet), false)
        }

        // Drops entries whose customerGroup matches the string below in any case; only the rest
        // are stored, checked and shown.
        val basicPolicyDetails = details.filterNot {
            it.customerGroup.equals("BEAM", ignoreCase = true)
        }

		// When every entry was BEAM, policyDetails and the list keep their previous contents.
		if (basicPolicyDetails.isNotEmpty()) {
			policyDetails.clear()
			policyDetails.addAll(basicPolicyDetails)
			// Order matters for the shared ribbon: the prompt runs first, so a lapsed entry found
			// by showExpiredMembership overwrites its text. With no prompt and no lapsed entry,
			// the ribbon ends up hidden.
			showSyreRiaPrompt(basicPolicyDetails)
			showExpiredMembership(basicPolicyDetails)
			showDetailsList(basicPolicyDetails)
		}
	}

  fun onClickDetails(view: View) {
        trackInteraction(
            "your account", "your details",
            "personal details", "your account : your details : personal details", "personal details"
        )
        startActivity(Intent(this@HubActivity, HubDetailsActivity::class.java))
    }

    fun onClickHelp(view: View) {
        trackInteraction(
            "your account", "using our app", "help",
            "your account : using our app : help", "help"
        )
        startActivity(Intent(this@HubActivity, HelpAndContactActivity::class.java))
    }

    /**
     * Action 9 decides between opening the policies screen through the launcher and sending the
     * user to the become-member URL in a browser.
     */
    fun onClickMembership(view: View) {
        val schemeDisplayName = MembershipHelper.getMembershipDetails().schemeDisplayName
        if (ActionAvailability().isActionAllowed(
                UserSession.getInstance(), 9
            )
        ) {
            trackInteraction(
                "your account", schemeDisplayName, "view membership",
                "your account : view membership", "view membership"
            )
            val viewMemIntent = Intent(this@HubActivity, HubPoliciesActivity::class.java)
            viewMemIntent.putExtra("requestCode", 1)
            resultLauncher?.launch(viewMemIntent)
        } else {
            trackInteraction(
                "your account", schemeDisplayName, "get membership",
                "your account : get membership", "get membership"
            )
            BrowserUtils.openUrl(this@HubActivity, getString(R.string.become_member_url))
        }
    }

    /**
     * Passes the current membership details to the policies screen as a Gson JSON string under
     * MEMBERSHIP_DETAILS, so that screen has to parse it back. The requestCode extra goes to that
     * screen; handleRequestCode reads whatever requestCode the returned intent carries.
     */
    private fun openPoliciesScreen() {
        val viewMemPicIntent = Intent(this@HubActivity, HubPoliciesActivity::class.java)
        viewMemPicIntent.putExtra(
            "MEMBERSHIP_DETAILS", Gson().toJson(MembershipHelper.getMembershipDetails())
        )
        viewMemPicIntent.putExtra("requestCode", 1)
        resultLauncher?.launch(viewMemPicIntent)
    }

    fun onClickSettings(view: View) {
        trackInteraction(
            "your account", "using our app", "settings",
            "your account : using our app : settings", "settings"
        )
        startActivity(Intent(this@HubActivity, HubSettingsActivity::class.java))
    }

    /**
     * One handler serves two actions: signed-in users get the reset dialog, tagged with its class
     * name; everyone else goes to registration through the launcher.
     */
    fun onClickSignOut(view: View) {
        val schemeDisplayName = MembershipHelper.getMembershipDetails().schemeDisplayName
        if (UserSession.getInstance().isSignedInLevel()) {
            trackInteraction(
                "your account", schemeDisplayName, "sign out",
                "your account : sign out", "sign out"
            )
            val logOutDialog = ResetAppDialog.newInstance()
            logOutDialog.show(supportFragmentManager, ResetAppDialog::class.java.simpleName)
        } else {
            trackInteraction(
                "your account", "sign in", "log in",
                "your account : sign in : log in", "log in"
            )
            val loginAAIntent = Intent(this@HubActivity, RegistrationActivity::class.java)
            loginAAIntent.putExtra("CALLING_SCREEN", "Your account")
            loginAAIntent.putExtra("requestCode", 1)
            resultLauncher?.launch(loginAAIntent)
        }
    }

    /**
     * Only code 1 does anything. A null value from missing result data, or the -1 default, falls
     * through.
     */
    fun handleRequestCode(requestCode: Int?) {
        when (requestCode) {
            1 -> {
                // The view model is refreshed before setupViews so that refreshPolicyList, called
                // at the end of setup, reads the refreshed products.
                viewModel.refresh()
                setupViews()
                val userSession = UserSession.getInstance()
				// Level 1 is skipped because its details come from MembershipHelper in
				// showLoggedInState, not from the service.
				if (userSession.isSignedInLevel() && userSession.accessLevel != 1) {
                    loadPolicyDetails()
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding has to exist before any view method below runs.
        binding = ActivityMyaaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolBar)
		val actionBar = supportActionBar
		if (actionBar != null) {
			actionBar.setTitle(R.string.your_account)
		}

      // LiveData delivers values only once the activity is started, so onConnectivityChanged first
      // runs after setupViews has built the screen.
      getViewModelProvider().get(NetworkViewModel::class.java)
			.getNetworkState()
			.observe(this, { connected: Boolean -> onConnectivityChanged(connected) })

        setupViews()

        getViewModelProvider().get(UpgradeViewModel::class.java)
			.upgradeState
			.observe(this, { status: Int -> showAlertBanner(status) })
		// The upgrade observer is registered before the check starts, so any state the check posts
		// goes through showAlertBanner.
		getViewModelProvider().get(UpgradeViewModel::class.java).checkRemoteUpgrade()

		// Registration has to happen before the activity reaches STARTED, which is why it sits in
		// onCreate. Only RESULT_OK results are passed on; their requestCode extra defaults to -1
		// when missing.
		resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
			if (result.resultCode == Activity.RESULT_OK) {
				val data = result.data
				handleRequestCode(data?.getIntExtra("requestCode", -1))
			}
		}

		// Back press always goes to the home screen instead of returning to earlier activities.
		onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				navigateHome()
			}
		})
	}

	fun onDebugClick(view: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the launcher registered in onCreate.
        resultLauncher?.unregister()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the hub tab is selected again after returning from another
        // screen.
        binding.bottomNavigation.setCurrentItemId(R.id.bottom_nav_details)

    }

    /**
     * override picks the color pair: true gives primary_white text on technical_rubine for alerts,
     * false gives primary_black on secondary_k15 for plain notices. Both set text and colors, so
     * nothing is left over from an earlier message.
     */
    fun showMessage(message: String, override: Boolean) {
        binding.ribbonMessage.visibility = View.VISIBLE
        binding.ribbonMessage.text = message
        if (override) {
            binding.ribbonMessage.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.primary_white
                )
            )
            binding.ribbonMessage.setBackgroundColor(ContextCompat.getColor(this, R.color.technical_rubine))
        } else {
            binding.ribbonMessage.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.primary_black
                )
            )
            binding.ribbonMessage.setBackgroundColor(ContextCompat.getColor(this, R.color.secondary_k15))
        }
    }

    /**
     * Only the first lapsed entry is reported. Bank-scheme numbers go through maskAllButLastFour
     * and all others through formatInGroupsOfFour, and the result is joined after the cover
     * description with a space.
     */
    fun showExpiredMembership(policies: List<SignInDetails>) {
        val expiredPolicies = policies.filter { it.isLapsed() }
        if (expiredPolicies.isNotEmpty()) {
            val policyName = getString(expiredPolicies[0].coverDescriptionResId)
            val policyNumber = if (expiredPolicies[0].isBankScheme()) {
                TextHelper.maskAllButLastFour(
                    expiredPolicies[0].membershipNo
                )
            } else TextHelper.formatInGroupsOfFour(expiredPolicies[0].membershipNo)
            val policyText = "$policyName $policyNumber"
            showMessage(
                String.format(
                    getString(R.string.membership_expired),
                    policyText
                ), true
            )
        }
    }

    /**
     * Priority order: an entry with any connected device in status READY comes first; only if none
     * exists is the stored renewal record used; otherwise the ribbon is hidden. Only the first
     * match or first renewal record is used.
     */
    fun showSyreRiaPrompt(policies: List<SignInDetails>) {
        val policiesWithSyreRia =
            policies.filter { it.connectedDevices?.any { device -> device.status == "READY" } == true }
        val renewalPolicyDetails = AADefaultPreferences.getRenewalDetails(this)
        if (policiesWithSyreRia.isNotEmpty()) {
            val policyNumber =
                TextHelper.formatInGroupsOfFour(policiesWithSyreRia[0].membershipNo)
                    .trim()
            showMessage(
                String.format(
                    getString(R.string.activate_smart_breakdown_for_account),
                    policyNumber
                ), true
            )
        } else if (renewalPolicyDetails.isNotEmpty()) {
            // If no loaded entry matches the renewal number, the cover name becomes an empty
            // string, but the message still shows the renewal policy number.
            val selectedPolicy =
                policies.find { it.membershipNo == renewalPolicyDetails[0].policyNumber }
            // Lowercased with the UK locale, so the result does not depend on the device language.
            val policyType =
                selectedPolicy?.let { getString(it.coverNameResId).lowercase(Locale.UK) } ?: ""
            showMessage(
                String.format(
                    getString(R.string.renewal_policy_for_account),
                    policyType,
                    renewalPolicyDetails[0].policyNumber
                ), true
            )
        } else {
            binding.ribbonMessage.visibility = View.GONE
        }
    }

	/**
	 * Only state 11 has any effect, showing the text view and the login row; other states never
	 * hide them again.
	 */
	fun showAlertBanner(upgradeState: Int) {
		if (upgradeState == 11) {
			binding.syreRiaTextView.visibility = View.VISIBLE
            binding.loginRow.root.visibility = View.VISIBLE
		}
	}

	companion object
}
