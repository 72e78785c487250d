/*
 * Shows the sites of one benefit category in a RecyclerView. onCreateView reads the category
 * ordinal and display name from the arguments built by BenefitsCategoriesFragment and titles the
 * host activity. onViewCreated installs a BenefitsAdapter and observes the activity-scoped
 * BenefitsViewModel, submitting that category's list on each update. The home item puts a new
 * categories fragment back into the container, and onDestroyView removes this view's observers.
 */
package app.benefits.list

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.TrackedFragment
import app.benefits.BenefitsAdapter
import app.databinding.BenefitsCategoryBinding
import app.rewards.EndpointConfig as Sites_Site
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.benefits.BenefitsCategory
import com.dormevio.android.dormevio.ui.benefits.BenefitsViewModel
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsCategoriesActivity
import com.dormevio.android.dormevio.utils.TextHelper

class BenefitsListFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {

    /**
     * Null when no arguments were passed. If arguments exist but lack the key, getInt yields 0 and
     * the first BenefitsCategory is used.
     */
    var category: BenefitsCategory? = null
        private set
    /**
     * Only usable from onCreateView onward; observeBenefits and onViewCreated both depend on it
     * being set.
     */
    private lateinit var binding: BenefitsCategoryBinding

    private fun observeBenefits() {
        val benefitsViewModel =
            getViewModelProvider(requireActivity()).get(BenefitsViewModel::class.java)

        benefitsViewModel.categorizedSitesLiveData.observe(
            viewLifecycleOwner
        ) { categories: LinkedHashMap<BenefitsCategory, List<Sites_Site>>? ->
            val recyclerView = binding.benefitsList
            // Relies on onViewCreated having installed a BenefitsAdapter before observing; the
            // cast throws on any other adapter.
            val adapter = recyclerView.adapter as BenefitsAdapter
            // A category absent from the map leaves the adapter's current list as it is instead of
            // clearing it.
            categories!![category]?.let { adapter.submitList(it) }
        }
    }

    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    override fun getAnalyticsScreen(): String {
        return "member benefits list"
    }

    /**
     * Replaces rather than pops, because openCategory put this fragment in place without a back
     * stack entry.
     */
    fun showCategories() {
        val browseCategories = BenefitsCategoriesFragment.create()
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, browseCategories)
            .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = BenefitsCategoryBinding.inflate(inflater, container, false)
        val activity1: Activity? = activity
        if (activity1 is BenefitsCategoriesActivity) {
            setupToolbar(activity1, binding.toolBar, null, 0)
        }
        val arguments = arguments
        // The category is passed as the ordinal of BenefitsCategory
        category = arguments?.getInt("arg-category")?.let { BenefitsCategory.values()[it] }
        val categoryName = arguments?.getString("arg-category-name")
        // A name passed by the categories screen wins, and for TIERED that name is the membership
        // title. Without a name, the category's own string resource is used.
        if (!TextHelper.isNullOrEmpty(categoryName)) {
            activity1?.setTitle(categoryName);
        } else {
            category?.let {
                activity1?.setTitle(getString(it.stringRes))
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Clears every observer tied to this view's lifecycle on the shared LiveData, including
        // the one added in observeBenefits.
        getViewModelProvider(requireActivity()).get(BenefitsViewModel::class.java)
            .categorizedSitesLiveData
            .removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must be set before observeBenefits runs, because its observer casts the
        // adapter to BenefitsAdapter.
        binding.benefitsList.layoutManager = LinearLayoutManager(requireContext())
        binding.benefitsList.adapter = BenefitsAdapter(requireActivity(), true, category)
        observeBenefits();
    }

    /**
     * Only the home item is handled, and it shows the categories only inside
     * BenefitsCategoriesActivity; home still returns true in any other host.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            val activity1: Activity? = activity
            if (activity1 != null && activity1 is BenefitsCategoriesActivity) {
                showCategories()
            }
            return true
        }
        return false
    }

    companion object Factory {
        fun create(): BenefitsListFragment {
            return BenefitsListFragment()
        }
    }
}
