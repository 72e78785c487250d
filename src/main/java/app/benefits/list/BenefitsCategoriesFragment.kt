/*
 * Shows a menu of benefit category rows, labels each row from its category's string resource (or
 * from the membership title for the tiered row), and hides rows whose category has no sites in the
 * activity-scoped BenefitsViewModel. onCreateView inflates the binding and sets the toolbar title.
 * onViewCreated then wires each row's click through a traced wrapper, sets the labels and starts
 * observing the categorised sites. A click reaches openCategory, where createCategoryArgs maps the
 * row's view id to a category ordinal and label and records an interaction, and a
 * BenefitsListFragment replaces this fragment in the same container. The home item pops the back
 * stack, or finishes the activity when the stack is empty.
 */
package app.benefits.list

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.base.TrackedFragment
import app.databinding.BenefitsCategoriesListBinding
import app.membership.MembershipHelper
import app.rewards.EndpointConfig as Sites_Site
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.benefits.BenefitsCategory
import com.dormevio.android.dormevio.ui.benefits.BenefitsViewModel
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsCategoriesActivity
import java.util.Locale

class BenefitsCategoriesFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {

    /**
     * Set in onCreateView and always read null-safely, so any code that runs while it is null
     * leaves the rows untouched.
     */
    var binding: BenefitsCategoriesListBinding? = null
        private set
    /**
     * Membership title for the tiered row, read in onViewCreated; an empty value hides that row,
     * and the value is also the label passed on when the tiered row is opened.
     */
    private var tieredLabel: String = ""

    /**
     * Every per-row handler does the same thing; the row is told apart later only by its view id
     * in createCategoryArgs.
     */
    private fun onTieredClick(view: View) {
        openCategory(view)
    }

    private fun onFoodClick(view: View) {
        openCategory(view)
    }

    private fun onMotoringClick(view: View) {
        openCategory(view)
    }

    private fun onDaysOutClick(view: View) {
        openCategory(view)
    }

    private fun onTravelClick(view: View) {
        openCategory(view)
    }

    /**
     * The row layout must contain a TextView with id buttonTextView, because assigning the lookup
     * to a non-null TextView throws when it is absent.
     */
    private fun setButtonLabel(parent: View, label: String) {
        val title: TextView = parent.findViewById(R.id.buttonTextView)
        title.text = label
    }


    private fun onOurProductsClick(view: View) {
        openCategory(view)
    }

    private fun onOtherOffersClick(view: View) {
        openCategory(view)
    }

    private fun getCategoryLabel(category: BenefitsCategory) : String {
        return getString(category.stringRes)
    }

    // Each click is reported to the click tracer on entry and on exit, also when it throws
    private fun trackFoodClick(view: View) {
        com.dynatrace.android.callback.Callback.onClick_ENTER(view)
        try {
            onFoodClick(view)
            com.dynatrace.android.callback.Callback.onClick_EXIT()
        } catch (e: Throwable) {
            com.dynatrace.android.callback.Callback.onClick_EXIT()
            throw e
        }
    }

    /**
     * Same enter and exit tracing as trackFoodClick, for the motoring row.
     */
    private fun trackMotoringClick(view: View) {
        com.dynatrace.android.callback.Callback.onClick_ENTER(view)
        try {
            onMotoringClick(view)
            com.dynatrace.android.callback.Callback.onClick_EXIT()
        } catch (e: Throwable) {
            com.dynatrace.android.callback.Callback.onClick_EXIT()
            throw e
        }
    }

    private fun trackDaysOutClick(view: View) {
        com.dynatrace.android.callback.Callback.onClick_ENTER(view)
        try {
            onDaysOutClick(view)
            com.dynatrace.android.callback.Callback.onClick_EXIT()
        } catch (e: Throwable) {
            com.dynatrace.android.callback.Callback.onClick_EXIT()
            throw e
        }
    }

    private fun trackTravelClick(view: View) {
        com.dynatrace.android.callback.Callback.onClick_ENTER(view)
        try {
            onTravelClick(view)
            com.dynatrace.android.callback.Callback.onClick_EXIT()
        } catch (e: Throwable) {
            com.dynatrace.android.callback.Callback.onClick_EXIT()
            throw e
        }
    }

    private fun trackOurProductsClick(view: View) {
        com.dynatrace.android.callback.Callback.onClick_ENTER(view)
        try {
            onOurProductsClick(view)
            com.dynatrace.android.callback.Callback.onClick_EXIT()
        } catch (e: Throwable) {
            com.dynatrace.android.callback.Callback.onClick_EXIT()
            throw e
        }
    }

    private fun trackOtherOffersClick(view: View) {
        com.dynatrace.android.callback.Callback.onClick_ENTER(view)
        try {
            onOtherOffersClick(view)
            com.dynatrace.android.callback.Callback.onClick_EXIT()
        } catch (e: Throwable) {
            com.dynatrace.android.callback.Callback.onClick_EXIT()
            throw e
        }
    }

    private fun trackTieredClick(view: View) {
        com.dynatrace.android.callback.Callback.onClick_ENTER(view)
        try {
            onTieredClick(view)
            com.dynatrace.android.callback.Callback.onClick_EXIT()
        } catch (e: Throwable) {
            com.dynatrace.android.callback.Callback.onClick_EXIT()
            throw e
        }
    }

    /**
     * Observes the activity-scoped BenefitsViewModel, so every fragment in the activity reads the
     * same categorised map. A row is hidden when its key is absent or maps to an empty list. Rows
     * are only ever set to GONE here, never back to VISIBLE, so the tiered row made visible in
     * onViewCreated is hidden again if TIERED has no sites. The observer is bound to
     * viewLifecycleOwner, so this may only be called once the view exists.
     */
    fun hideEmptyCategories() {
        val benefitsViewModel =
            getViewModelProvider(requireActivity()).get(BenefitsViewModel::class.java)
        benefitsViewModel.categorizedSitesLiveData.observe(
            viewLifecycleOwner
        ) { categories: LinkedHashMap<BenefitsCategory, List<Sites_Site>> ->
            val foodSites = categories[BenefitsCategory.FOOD]
            if (foodSites == null || foodSites.isEmpty()) {
                binding?.benefitFoodRow?.root?.visibility = View.GONE
            }
            val motoringSites = categories[BenefitsCategory.MOTORING]
            if (motoringSites == null || motoringSites.isEmpty()) {
                binding?.benefitMotoringRow?.root?.visibility = View.GONE
            }
            val daysOutSites = categories[BenefitsCategory.DAYS_OUT]
            if (daysOutSites == null || daysOutSites.isEmpty()) {
                binding?.benefitDaysOutRow?.root?.visibility = View.GONE
            }
            val travelSites = categories[BenefitsCategory.TRAVEL]
            if (travelSites == null || travelSites.isEmpty()) {
                binding?.benefitTravelRow?.root?.visibility = View.GONE
            }
            val tieredSites = categories[BenefitsCategory.TIERED]
            if (tieredSites == null || tieredSites.isEmpty()) {
                binding?.benefitTieredRow?.root?.visibility = View.GONE
            }
            val ourProductsSites = categories[BenefitsCategory.OUR_PRODUCTS]
            if (ourProductsSites == null || ourProductsSites.isEmpty()) {
                binding?.benefitOurProductsRow?.root?.visibility = View.GONE
            }
            val otherOffersSites = categories[BenefitsCategory.OTHER_OFFERS]
            if (otherOffersSites == null || otherOffersSites.isEmpty()) {
                binding?.benefitOtherOffersRow?.root?.visibility = View.GONE
            }
        }
    }

    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    override fun getAnalyticsScreen(): String {
        return "member benefits list categories"
    }

    /**
     * With an empty back stack there is nothing to pop, so the host activity is finished instead.
     * With no activity attached, the null count fails the comparison and the safe call in the else
     * branch does nothing.
     */
    fun goBack() {
        val activityFragmentManager = activity?.supportFragmentManager;
        if (activityFragmentManager?.backStackEntryCount == 0) {
            activity?.finish();
        } else {
            activityFragmentManager?.popBackStack();
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching to the container and kept in the property so that the later
        // callbacks can reach the rows.
        binding = BenefitsCategoriesListBinding.inflate(inflater, container, false)
        val parentActivity: Activity? = activity
        // The toolbar title is only set when the host is an AppCompatActivity; in any other host
        // the toolbar keeps its layout defaults.
        if (parentActivity is AppCompatActivity) {
            setupToolbar(parentActivity, binding?.toolBar, getString(R.string.browse_categories), 0)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copied into a local so the nullable property smart-casts once for all the row wiring
        // below.
        val binding = this.binding
        if (binding != null) {
            // Read before any row is wired, because both the tiered row's visibility here and its
            // label in createCategoryArgs depend on it.
            tieredLabel = MembershipHelper.instance.getBenefitsTitle(requireActivity())

            val foodRow = binding.benefitFoodRow.root
            foodRow.setOnClickListener { trackFoodClick(it) }
            setButtonLabel(foodRow, getCategoryLabel(BenefitsCategory.FOOD))

            val motoringRow = binding.benefitMotoringRow.root
            motoringRow.setOnClickListener { trackMotoringClick(it) }
            setButtonLabel(motoringRow, getCategoryLabel(BenefitsCategory.MOTORING))

            val daysOutRow = binding.benefitDaysOutRow.root
            daysOutRow.setOnClickListener { trackDaysOutClick(it) }
            setButtonLabel(daysOutRow, getCategoryLabel(BenefitsCategory.DAYS_OUT))

            val travelRow = binding.benefitTravelRow.root
            travelRow.setOnClickListener { trackTravelClick(it) }
            setButtonLabel(travelRow, getCategoryLabel(BenefitsCategory.TRAVEL))

            val ourProductsRow = binding.benefitOurProductsRow.root
            ourProductsRow.setOnClickListener { trackOurProductsClick(it) }
            setButtonLabel(ourProductsRow, getCategoryLabel(BenefitsCategory.OUR_PRODUCTS))

            val otherOffersRow = binding.benefitOtherOffersRow.root
            otherOffersRow.setOnClickListener { trackOtherOffersClick(it) }
            setButtonLabel(otherOffersRow, getCategoryLabel(BenefitsCategory.OTHER_OFFERS))

            // An empty title hides the tiered row and leaves it without a click listener, so it
            // can never reach openCategory.
            if (tieredLabel.isEmpty()) {
                binding.benefitTieredRow.root.visibility = View.GONE
            } else {
                binding.benefitTieredRow.root.visibility = View.VISIBLE
                val tieredRow = binding.benefitTieredRow.root
                tieredRow.setOnClickListener { trackTieredClick(it) }
                setButtonLabel(tieredRow, tieredLabel)
            }

            // Started here because it needs viewLifecycleOwner, which only exists once the view
            // has been created.
            hideEmptyCategories();
        }
    }

    /**
     * Only the home item is handled. It navigates back only inside BenefitsCategoriesActivity, but
     * it still returns true in any other host, so the item counts as consumed there too.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            val activity1: Activity? = activity
            if (activity1 != null && activity1 is BenefitsCategoriesActivity) {
                goBack()
            }
            return true
        }
        return false
    }

    /**
     * Maps a row's view id to the category ordinal and label for BenefitsListFragment and records
     * the browse as an interaction. For example, the days-out row gives DAYS_OUT.ordinal and that
     * category's string, and the screen name is the string lower-cased. The tiered row takes
     * tieredLabel instead of a string resource. An id that matches no branch leaves the category
     * at -1 and the label empty.
     */
    fun createCategoryArgs(viewId: Int): Bundle {
        var category: Int = -1
        var label: String = ""
        when(viewId) {
            R.id.benefitMotoringListRow -> {
                category = BenefitsCategory.MOTORING.ordinal
                label = getCategoryLabel(BenefitsCategory.MOTORING)
            }
            R.id.benefitFoodListRow -> {
                category = BenefitsCategory.FOOD.ordinal
                label = getCategoryLabel(BenefitsCategory.FOOD)
            }
            R.id.benefitDaysOutListRow -> {
                category = BenefitsCategory.DAYS_OUT.ordinal
                label = getCategoryLabel(BenefitsCategory.DAYS_OUT)
            }
            R.id.benefitTravelListRow -> {
                category = BenefitsCategory.TRAVEL.ordinal
                label = getCategoryLabel(BenefitsCategory.TRAVEL)
            }
            R.id.benefitTieredListRow -> {
                category = BenefitsCategory.TIERED.ordinal
                label = tieredLabel
            }
            R.id.benefitOurProductsListRow -> {
                category = BenefitsCategory.OUR_PRODUCTS.ordinal
                label = getCategoryLabel(BenefitsCategory.OUR_PRODUCTS)
            }
            R.id.benefitOtherOffersListRow -> {
                category = BenefitsCategory.OTHER_OFFERS.ordinal
                label = getCategoryLabel(BenefitsCategory.OTHER_OFFERS)
            }
        }
        // A fixed locale keeps the tracked name the same whatever the device language.
        val screenName = label.lowercase(Locale.UK)
        this.trackInteraction(
            "member benefits",
            "browse categories",
            screenName,
            "member benefits-browse categories : $screenName",
            screenName
        )
        val args = Bundle()
        // These keys must match the ones read in BenefitsListFragment.onCreateView.
        args.putInt("arg-category", category)
        args.putString("arg-category-name", label)
        return args
    }

    /**
     * A null view maps to id 0, which matches no row in createCategoryArgs. The replace adds no
     * back stack entry, so returning from the list relies on BenefitsListFragment.showCategories
     * creating a new categories fragment.
     */
    fun openCategory(view: View?) {
        val fragment = BenefitsListFragment.create().apply {
            arguments = createCategoryArgs(view?.id ?: 0)
        }

        parentFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    companion object Factory {
        fun create(): BenefitsCategoriesFragment {
            return BenefitsCategoriesFragment()
        }
    }
}
