/*
 * Hosts a tabbed point-of-interest filter panel shown in the home map activity's bottom sheet.
 * onViewCreated connects a PoiFilterAdapter to the ViewPager and TabLayout, tints the tab icons
 * and selects the tab whose MapOverlay ordinal arrived under "poi_type". The find button builds
 * the selected page's filter bundle, hands it to the activity's filterPois and writes it back as
 * the fragment's arguments. The activity drives setSheetOffset, updateFuelFilterLabel and
 * selectTab from outside, and those methods need binding to be inflated first.
 */
package com.dormevio.android.dormevio.ui.poi.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import app.base.TrackedMapFragment
import app.databinding.ParkingFilterBinding
import app.databinding.PoiChargeFilterBinding
import app.databinding.PoiFilterActivityBinding
import app.databinding.PoiFuelFilterBinding
import app.databinding.PoiGarageFilterBinding
import app.databinding.PoiTrafficFilterBinding
import app.map.cluster.MapOverlay
import app.map.cluster.PoiFilterAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.transition.MaterialFade
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity
import com.dormevio.android.dormevio.utils.UiHelper
import java.util.Locale

class PoiFilterFragment : TrackedMapFragment() {

    lateinit var binding: PoiFilterActivityBinding

    companion object {
        fun newInstance(poiType: MapOverlay?): PoiFilterFragment {
            val fragment = PoiFilterFragment()
            // A null overlay is stored as -2, which MapOverlay.entries.getOrNull in onViewCreated
            // turns back into null, so no tab is selected explicitly.
            fragment.arguments = bundleOf("poi_type" to (poiType?.ordinal ?: -2))
            return fragment
        }
    }

    override fun getAnalyticsScreen(): String = ""

    override fun shouldTrackOnResume(): Boolean = false

    /**
     * The cast assumes onViewCreated has already installed a PoiFilterAdapter, so call this only
     * after the view exists.
     */
    fun getSelectedFilterArgs(): Bundle? {
        val pagerAdapter = binding.poiFilterView.viewPager.adapter as PoiFilterAdapter
        val selectedTab = binding.poiFilterView.tabLayout.selectedTabPosition

        return pagerAdapter.getFilterBundle(selectedTab)
    }

    /**
     * At offset 0 the arrow sits at -90 degrees, the collapsed texts are opaque and the title is
     * hidden. At 1 the arrow is at 90 degrees and only the title shows. At 0.5 the arrow is at 0
     * degrees and all three views are half transparent.
     */
    fun setSheetOffset(offset: Float) {
        binding.filterArrow.rotation = 180 * offset - 90
        binding.filterCollapsedTitle.alpha = 1 - offset
        binding.filterCollapsedText.alpha = 1 - offset
        binding.filterTitle.alpha = offset
    }

    /**
     * A null overlay leaves the tabs unchanged. An index with no matching tab gives a null tab
     * from getTabAt, so nothing is selected.
     */
    fun selectTab(overlay: MapOverlay?) {
        val finalOverlay = overlay ?: return
        val adapter = binding.poiFilterView.viewPager.adapter as PoiFilterAdapter
        binding.poiFilterView.tabLayout.getTabAt(adapter.indexOfPoiType(finalOverlay))
            ?.select()
    }

    fun updateFuelFilterLabel(overlay: MapOverlay?, bundle: Bundle?) {
        if (overlay == MapOverlay.FUEL) {
            // The stored preference is read only when bundle is null. A bundle without FUEL_TYPE
            // yields 2, the unleaded label.
            val fuelType = bundle?.getInt(
                "FUEL_TYPE",
                2
            ) ?: AppPreferences.getFuelType()
            when (fuelType) {
                2 -> binding.filterCollapsedText.setText(R.string.unleaded)
                1 -> binding.filterCollapsedText.setText(R.string.super_unleaded)
                6 -> binding.filterCollapsedText.setText(R.string.diesel)
                5 -> binding.filterCollapsedText.setText(R.string.super_diesel)
                7 -> binding.filterCollapsedText.setText(R.string.auto_lpg)
                else -> binding.filterCollapsedText.setText(R.string.show_filters)
            }
            binding.filterCollapsedTitle.visibility = View.VISIBLE
        } else {
            binding.filterCollapsedTitle.visibility = View.GONE
            binding.filterCollapsedText.setText(R.string.show_filters)
        }
    }

    fun setTabIcon(position: Int, icon: Int, color: Int) {
        // mutate keeps the tint from leaking into other users of the same drawable resource. The
        // !! throws if the resource cannot be loaded.
        val drawable = ResourcesCompat.getDrawable(resources, icon, null)!!.mutate()
        drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            color,
            BlendModeCompat.SRC_IN
        )
        binding.poiFilterView.tabLayout.getTabAt(position)?.icon = drawable
    }

    /**
     * Each page is located by its binding class. Every icon starts in the grey unselected tint,
     * and the tab listener later switches the selected one to aqua.
     */
    private fun setTabIcons(pagerAdapter: PoiFilterAdapter) {
        val tint = ContextCompat.getColor(requireActivity(), R.color.secondary_k60)
        setTabIcon(
            pagerAdapter.indexOfPageType(PoiTrafficFilterBinding::class.java),
            R.drawable.traffic_icon,
            tint
        )
        setTabIcon(
            pagerAdapter.indexOfPageType(PoiFuelFilterBinding::class.java),
            R.drawable.fuel_icon,
            tint
        )
        setTabIcon(
            pagerAdapter.indexOfPageType(ParkingFilterBinding::class.java),
            R.drawable.parking_icon,
            tint
        )
        setTabIcon(
            pagerAdapter.indexOfPageType(PoiGarageFilterBinding::class.java),
            R.drawable.ic_poi_garage,
            tint
        )
        setTabIcon(
            pagerAdapter.indexOfPageType(PoiChargeFilterBinding::class.java),
            R.drawable.ic_poi_charging,
            tint
        )
    }

    private fun closeFilterMap() {
        // The bottom sheet is toggled only when the host is a HomeMapActivity; otherwise the click
        // does nothing.
        val activity = activity
        if (activity is HomeMapActivity) {
            activity.toggleBottomSheet()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        exitTransition = MaterialFade()
        enterTransition = MaterialFade()
        reenterTransition = MaterialFade()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is discarded, and the view returned is the binding's root.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = PoiFilterActivityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        // Posting defers the refresh until after work already queued on the view, so isVisible and
        // the selected tab reflect the resumed state.
        view?.post {
            refreshMapFilters()
        }
        super.onResume()
    }

    private fun refreshMapFilters() {
        // When visible, the unchecked cast throws if the host activity is not a HomeMapActivity.
        if (isVisible) {
            val activity = activity as HomeMapActivity
            activity.resumePoiWithBundle(getSelectedFilterArgs())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bottom navigation height is kept in the view's tag.
        view.tag = UiHelper.getBottomNavigationHeight(activity)

        // This matches the collapsed state of setSheetOffset(0), except that the collapsed title
        // also starts hidden.
        binding.filterArrow.rotation = -90f
        binding.filterTitle.alpha = 0f
        binding.filterCollapsedTitle.visibility = View.GONE
        binding.filterCollapsedText.setText(R.string.show_filters)

        binding.poiFilterView.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Reselecting a tab reapplies the aqua tint, so the icon stays highlighted.
            override fun onTabReselected(tab: TabLayout.Tab) {
                tab.icon?.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ContextCompat.getColor(activity!!, R.color.technical_aqua),
                        BlendModeCompat.SRC_IN
                    )
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab title is lowercased into the button label, so a tab titled "Fuel" passes
                // "fuel" to R.string.find. A tab without text throws here.
                binding.findButton.text =
                    getString(R.string.find, tab.text!!.toString().lowercase(Locale.UK))

                tab.icon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ContextCompat.getColor(activity!!, R.color.technical_aqua),
                        BlendModeCompat.SRC_IN
                    )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.icon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ContextCompat.getColor(activity!!, R.color.secondary_k60),
                        BlendModeCompat.SRC_IN
                    )
            }
        })

        // The adapter receives the current arguments, which after applyFilters hold the last
        // filter bundle plus "poi_type".
        val pagerAdapter = PoiFilterAdapter(requireContext(), arguments)
        binding.poiFilterView.viewPager.adapter = pagerAdapter
        binding.poiFilterView.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        binding.poiFilterView.tabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        // setupWithViewPager builds the tabs from the adapter, so setTabIcons and selectTab must
        // run after it or they will find no tabs.
        binding.poiFilterView.tabLayout.setupWithViewPager(binding.poiFilterView.viewPager)

        setTabIcons(pagerAdapter)
        // Missing arguments fall back to -2, which getOrNull maps to null, so selectTab returns
        // without changing the tab.
        selectTab(MapOverlay.entries.getOrNull(arguments?.getInt("poi_type") ?: -2))

        binding.findButton.setOnClickListener {
            applyFilters(pagerAdapter)
        }

        binding.filterToolbar.setOnClickListener {
            closeFilterMap()
        }
    }

    private fun applyFilters(pagerAdapter: PoiFilterAdapter) {
        val selectedTab = binding.poiFilterView.tabLayout.selectedTabPosition

        // With saveAsDefault set, these choices are also saved as the default. The result may be
        // null.
        val filterBundle = pagerAdapter.buildFilterBundle(selectedTab, saveAsDefault = true)

        // A mutable copy of the summary is passed, so the activity receives its own map.
        val filter = pagerAdapter.getFilterSummary(selectedTab).toMutableMap()
        val activity = (activity as? HomeMapActivity)
        activity?.filterPois(pagerAdapter.getPoiType(selectedTab), filterBundle, filter)
        // A null bundle keeps the previous arguments instead of clearing them.
        if (filterBundle != null) {
            arguments = filterBundle
        }
        // This stores the selected tab's MapOverlay index, which is read back at the selectTab
        // call in onViewCreated. The index is stored even when no filter bundle was built.
        arguments?.putInt("poi_type", pagerAdapter.getPoiType(selectedTab)?.ordinal ?: -2)
    }
}
