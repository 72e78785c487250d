/*
 * Shows a member-benefits screen with a horizontal favourites strip and a vertical categorized
 * list, both fed by BenefitsViewModel, plus a location banner driven by LocationViewModel.
 * onCreateView inflates the binding, attaches the adapters and, only when the action check passes,
 * subscribes to the view models. LiveData emissions then choose between the list, empty and error
 * layouts, and the retry buttons re-fetch saved site ids. Results from the location settings
 * screen and the permission screen come back through one launcher, told apart by the
 * locationSettingsPending flag and a "requestCode" extra. Everything that reads binding depends on
 * onCreateView having set it first, and onDestroy releases the subscriptions and the launcher.
 */
package app.benefits.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.TrackedFragment
import app.benefits.BenefitsAdapter2
import app.benefits.CategoriesAdapter
import app.databinding.BenefitsOverviewBinding
import app.rewards.EndpointConfig
import app.viewmodel.LocationViewModel
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.benefits.BenefitsCategory
import com.dormevio.android.dormevio.ui.benefits.BenefitsViewModel
import com.dormevio.android.dormevio.ui.benefits.SpacingItemDecoration
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsCategoriesActivity
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsHomeActivity
import com.dormevio.android.dormevio.ui.common.activities.PermissionsActivity
import com.dormevio.android.dormevio.utils.LocationHelper
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as ScanContract
import network2.NetworkChecker
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer as ConsumerCallback

class BenefitsListFragment2 : TrackedFragment() {

    private var locationSettingsLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Set by refreshBenefits from the id of the clicked button, and read when the fetch fails to
     * choose which failure layout to show.
     */
    private var retryRequested: Boolean = false
    /**
     * Set just before the settings screen is launched and cleared when its result arrives, so the
     * launcher callback can tell that result apart from a permission result.
     */
    private var locationSettingsPending: Boolean = false
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BenefitsOverviewBinding
    private val disposables = CompositeDisposable()
    /**
     * lazy stores its first result, so if this is first read while the fragment has no activity,
     * it stays null for the fragment's lifetime.
     */
    private val categoriesAdapter: CategoriesAdapter? by lazy {
        activity?.let { CategoriesAdapter(it) }
    }
    val benefitsAdapter: BenefitsAdapter2? by lazy {
        activity?.let { BenefitsAdapter2(it) }
    }

    companion object {
        fun newInstance(): BenefitsListFragment2 = BenefitsListFragment2()
    }

    override fun getAnalyticsScreen(): String = "member benefits list screen"

    // Observe ViewModels
    private fun observeViewModels() {

        // checkNotNull throws IllegalStateException if the provider comes back null.
        val factory = getViewModelProvider(requireActivity())
        val viewModelProvider = checkNotNull(factory)

        // Toggle behaviour
        val viewModel2 = viewModelProvider.get(LocationViewModel::class.java)
        // Bound to viewLifecycleOwner, so emissions stop once the view is destroyed and binding is
        // never read after that.
        viewModel2.locationAvailability.observe(viewLifecycleOwner, BenefitsToggleHandler(viewModelProvider, this))

        // Benefits Obs
        val viewModel = viewModelProvider.get(BenefitsViewModel::class.java)
        observeBenefits(viewModel)

    }

    // Forwards location availability to the benefits view model and toggles the location banner
    private class BenefitsToggleHandler(private val viewModelProvider: ViewModelProvider, private val fragment: BenefitsListFragment2) : Function1<Boolean, Unit> {
        /**
         * Reads fragment.binding on every emission, so it relies on onCreateView having run; the
         * banner is hidden whenever isLocationAllowed is true.
         */
        override fun invoke(isLocationAvailable: Boolean) {
            val viewModel = viewModelProvider.get(BenefitsViewModel::class.java)
            viewModel.setTrackingEnabled(isLocationAvailable)
            val binding = fragment.binding
            if (fragment.isLocationAllowed(isLocationAvailable)) binding.locationServicesLayout.setVisibility(
                View.GONE
            ) else binding.locationServicesLayout.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The banner stays hidden once the user has seen it, even when location is off; for example,
     * false with the banner not yet seen returns false, and the banner is shown.
     */
    fun isLocationAllowed(isLocationAvailable: Boolean): Boolean {
        return isLocationAvailable || AppPreferences.hasSeenLocationBanner()
    }

    // Favorites strip observer
    private fun observeBenefits(viewModel: BenefitsViewModel) {
        viewModel.featuredSitesLiveData.observe(viewLifecycleOwner) { benefits ->
            categoriesAdapter?.submitList(benefits) {
                // Visibility is set inside the callback given to submitList and depends only on
                // whether the emitted list is empty.
                binding.let { b ->
                    if (benefits.isEmpty()) {
                        b.favouritesTitle.visibility = View.GONE
                        b.favouritesRecyclerView.visibility = View.GONE
                    } else {
                        b.favouritesTitle.visibility = View.VISIBLE
                        b.favouritesRecyclerView.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Full list observer
        viewModel.categorizedSitesLiveData.observe(viewLifecycleOwner) { categorizedBenefits ->
            binding.apply {
                progressBar.visibility = View.GONE
                val context = requireActivity()
                // The network check comes before the data is used: when offline, the host is told
                // and the list is left untouched. The cast requires the host to be
                // BenefitsHomeActivity, and any other host throws ClassCastException.
                if (!NetworkChecker.isNetworkAvailable(context)) {
                    (activity as BenefitsHomeActivity).onNetworkStateChanged(false)
                    return@apply
                  }

                // The empty state is shown when every category is empty. For example, {A: [], B:
                // []} shows it, while {A: [x], B: []} fills the list.
                if (isBenefitsMapEmpty(categorizedBenefits)) {
                    showEmptyState()
                } else {
                    benefitsAdapter?.submitCategories(categorizedBenefits)
                    showBenefitsList()
                }
            }
        }

        // Error observer
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            // The progress bar is hidden for every error, but only the exact message
            // "apiCallSuccessFull" switches to the empty state; any other message leaves the
            // layouts as they were.
            binding.progressBar.visibility = View.GONE
            val context = requireActivity()
            if (!NetworkChecker.isNetworkAvailable(context)) {
                (activity as BenefitsHomeActivity).onNetworkStateChanged(false)
                return@observe
            }
            if (it.message == "apiCallSuccessFull")
                 showEmptyState()
        }
    }

    private fun isBenefitsMapEmpty(categorizedBenefits: LinkedHashMap<BenefitsCategory, List<EndpointConfig>>): Boolean {
        // all returns true on an empty map, so a map with no categories also counts as empty.
        return categorizedBenefits.values.all { sites -> sites.isEmpty() }
    }

    /**
     * Shows emptyLayout and hides tryAgainLayout; refreshBenefits picks this state when the
     * empty-layout retry button failed.
     */
    fun showErrorState() {
        binding.apply {
            recyclerView.visibility = View.GONE
            tryAgainLayout.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
            categoriesLayout.root.visibility = View.GONE
            shimmerViewButtonContainer.stopShimmer()
            shimmerViewButtonContainer.visibility = View.GONE
            favouritesLayout.visibility = View.GONE
        }
    }

    /**
     * Shows tryAgainLayout and hides emptyLayout, the reverse of showErrorState; the other five
     * steps match it.
     */
    fun showEmptyState() {
        binding.apply {
            recyclerView.visibility = View.GONE
            tryAgainLayout.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
            categoriesLayout.root.visibility = View.GONE
            shimmerViewButtonContainer.stopShimmer()
            shimmerViewButtonContainer.visibility = View.GONE
            favouritesLayout.visibility = View.GONE
        }
    }

    /**
     * The shimmer is stopped but its container is made visible.
     */
    fun showBenefitsList() {
        binding.apply {
            tryAgainLayout.visibility = View.GONE
            emptyLayout.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            categoriesLayout.root.visibility = View.VISIBLE
            shimmerViewButtonContainer.stopShimmer()
            shimmerViewButtonContainer.visibility = View.VISIBLE
            favouritesLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The clicked view's id decides retryRequested, so the same handler serves both retry buttons
     * with different failure layouts.
     */
    fun refreshBenefits(it: View) {
        val bottomButton = binding.tryAgainButton.text.toString()
        trackInteraction("member benefits - error", "error", bottomButton, "member benefits-error : refresh", "refresh")
        retryRequested = it.id == R.id.empty_try_again
        binding.progressBar.visibility = View.VISIBLE
        // The subscription is kept in disposables so onDestroy can cancel it. Results are observed
        // on the main thread because the error branch touches views, and a successful emission is
        // ignored here through EmptyListConsumer.
        disposables.add(
            getViewModelProvider(requireActivity())[BenefitsViewModel::class.java].getSavedSiteIds()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmptyListConsumer,
                    {
                        binding.progressBar.visibility = View.GONE
                        if (retryRequested) showErrorState() else showEmptyState()
                    })
        )
    }

    /**
     * A no-op success callback, so the saved site ids returned by the refresh are discarded.
     */
    object EmptyListConsumer : ConsumerCallback<List<Long>> {
        override fun accept(savedSiteIds: List<Long>) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is created before anything below reads it, and the same binding object is
        // returned as the view.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = BenefitsOverviewBinding.inflate(inflater, container, false)
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(binding.toolbar)
            setTitle(R.string.smart_benefits)
        }
        // The categories button is a layout that is reused, so its label is set here through its
        // inner text view.
        binding.categoriesLayout.root.findViewById<TextView>(R.id.buttonTextView).setText(R.string.browse_categories)
        binding.categoriesLayout.root.setOnClickListener { it: View -> onBrowseClick(it) }
        binding.favouritesRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.favouritesRecyclerView.adapter = categoriesAdapter
        binding.favouritesRecyclerView.addItemDecoration(SpacingItemDecoration(8f, requireContext()))
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = benefitsAdapter
        // When the check fails, no observers are registered, so nothing would ever hide the
        // progress bar; it is therefore hidden here.
        if (ActionAvailability().isActionAllowed(UserSession.getInstance(), 5)) {
            observeViewModels()
        } else {
            binding.progressBar.visibility = View.GONE
        }
        // Registered while the view is created, so the launcher exists before the fragment starts.
        // Returning from location settings restarts updates; other results with a code other than
        // RESULT_OK or 2 are dropped here.
        locationSettingsLauncher = registerForActivityResult(ScanContract()) { result ->
            if (locationSettingsPending) {
                // The flag takes precedence over the result code, so whatever code the settings
                // screen returns, location updates restart.
                locationSettingsPending = false
                val viewModelFactory = getViewModelProvider(requireActivity())
                viewModelFactory[LocationViewModel::class.java].startLocationUpdates(false)
            } else if (result.resultCode == Activity.RESULT_OK || result.resultCode == 2) {
                handleSettingsResult(result)
            }
        }
        binding.tryAgainButton.setOnClickListener { it: View -> refreshBenefits(it) }
        binding.emptyTryAgainButton.setOnClickListener { it: View -> refreshBenefits(it) }
        binding.locationLaterButton.setOnClickListener { onLocationSearch() }
        binding.locationSettingsButton.setOnClickListener { openLocationSettings() }
        return binding.root
    }

    fun handleSettingsResult(result: ActivityResult) {
        // A missing data intent gives null, which matches neither branch, so the result is
        // ignored.
        val requestCode = result.data?.getIntExtra("requestCode", -1)
        if (requestCode == 11) {
            // In the 11 branch, updates restart only when the result code is 2 and the same action
            // check used in onCreateView passes; the banner is then hidden and marked as seen.
            if (result.resultCode == 2) {
                if (ActionAvailability().isActionAllowed(UserSession.getInstance(), 5)) {
                    val viewModelFactory = getViewModelProvider(requireActivity())
                    viewModelFactory[LocationViewModel::class.java].startLocationUpdates(false)
                    binding.locationServicesLayout.setVisibility(View.GONE)
                    AppPreferences.setHasSeenLocationBanner(true)
                }
            }
        } else if (requestCode == 34063) {
            val viewModelFactory = getViewModelProvider(requireActivity())
            viewModelFactory[LocationViewModel::class.java].startLocationUpdates(false)
        }
    }

    fun onLocationSearch() {
        // The button text is lowercased once and reused in every tracking argument.
        val buttonText = binding.locationLaterButton.text.toString().lowercase()
        trackInteraction("member benefits", "member benefits locations", buttonText, "member benefits : $buttonText", buttonText)
        // Collapsing it also marks the banner as seen, so later availability updates keep it hidden.
        binding.locationServicesLayout.collapse()
        AppPreferences.setHasSeenLocationBanner(true)
    }

    fun openLocationSettings() {
        val buttonText = binding.locationSettingsButton.text.toString().lowercase()
        trackInteraction("member benefits", "member benefits locations", buttonText, "member benefits : $buttonText", buttonText)
        // The extra and the pending flag are set before launching, so the callback sees them when
        // the result comes back.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        intent.putExtra("requestCode", 34063)
        locationSettingsPending = true
        locationSettingsLauncher?.launch(intent)
    }

    private fun onBrowseClick(view: View) {
        trackInteraction("member benefits", "member benefits list", "browse category", "member benefits : browse category", "browse category")
        // 0 is PackageManager.PERMISSION_GRANTED. Granted with location on opens the categories
        // screen; granted with location off shows the host's dialog; otherwise a permission
        // request is launched.
        val hasFineLocationPermission = ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == 0
        if (hasFineLocationPermission && !LocationHelper.isLocationOff(requireContext())) {
            startActivity(Intent(activity, BenefitsCategoriesActivity::class.java))
        } else if (hasFineLocationPermission) {
            (activity as BenefitsHomeActivity).showMemberBenefitsDialog()
        } else {
            // Passes 11 and the shared launcher, so the outcome comes back through
            // handleSettingsResult's 11 branch.
            PermissionsActivity.start(requireActivity(), 11, locationSettingsLauncher, android.Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    override fun onDestroy() {
        // Disposing cancels a refresh that is still running, so its error callback cannot touch
        // the views after destruction.
        if (!disposables.isDisposed) disposables.dispose()
        locationSettingsLauncher?.unregister()
        super.onDestroy()
    }
}
