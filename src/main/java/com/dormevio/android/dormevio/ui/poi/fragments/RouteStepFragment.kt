/*
 * Shows one step of a route at a time, with previous and next arrows to move through the list. The
 * step list and starting index arrive through the arguments set by newInstance and are read in
 * onViewCreated. currentIndex then tracks the shown step. showStep binds the step's text and
 * manoeuvre icon and moves the map's destination marker to the step's start. onResume places that
 * marker again for the current step. The code assumes the list and its entries are non-null, since
 * each access uses !!.
 */
package com.dormevio.android.dormevio.ui.poi.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.TrackedMapFragment
import app.databinding.RouteStepBinding
import app.maps.GeoPoint
import app.policycard.RouteUtils
import com.google.android.material.transition.MaterialFade
import com.dormevio.android.aalib.retrofit.entities.web.route.Step
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity
import com.dormevio.android.dormevio.utils.TextHelper
import tracing.ClickTracer

class RouteStepFragment : TrackedMapFragment() {
    private lateinit var binding: RouteStepBinding
    /**
     * Null until onViewCreated reads the arguments. onResume and the click handlers rely on it
     * having been set.
     */
    private var steps: MutableList<Step?>? = null
    /**
     * Kept between 0 and steps.size - 1 by the bounds checks in handleNext and handlePrevious.
     */
    private var currentIndex = 0

    companion object {
        fun newInstance(steps: MutableList<Step?>, index: Int): RouteStepFragment {
            return RouteStepFragment().apply {
                this.arguments = Bundle().apply {
                    // The unchecked cast requires the caller to pass an ArrayList; any other
                    // MutableList throws a ClassCastException here.
                    putParcelableArrayList("steps", steps as ArrayList<Step?>)
                    putInt("pos", index)
                }
            }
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
        super.onCreateView(inflater, container, savedInstanceState)
        binding = RouteStepBinding.inflate(inflater, container, false)
        binding.root.tag = 0
        return binding.root
    }

    /**
     * Re-places the marker for the step currently shown, for example after returning to this
     * fragment.
     */
    override fun onResume() {
        (activity as? HomeMapActivity)?.let { activity ->
            steps!![currentIndex]!!.startLocation?.let { latLng ->
                activity.showDestinationMarker(GeoPoint(latLng.latitude, latLng.longitude))
            }
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { args ->
            steps =
                if (Build.VERSION.SDK_INT >= 33) {
                    // From API 33 the typed overload is used; older versions use the untyped call.
                    args.getParcelableArrayList("steps", Step::class.java)
                } else {
                    args.getParcelableArrayList("steps")
                }
            // The index is not range-checked, so a value outside the list throws in showStep.
            val index: Int = args.getInt("pos")

            showStep(index)
            bindStep(steps!![currentIndex]!!)
        }
        binding.nextStepImage.setOnClickListener { v -> onNextClick(v) }
        binding.previousStepImage.setOnClickListener { v -> onPreviousClick(v) }
    }

    private fun onNextClick(it: View) {
        ClickTracer.start(it)
        try {
            handleNext(it)
        } finally {
            ClickTracer.stop()
        }
    }

    private fun onPreviousClick(it: View) {
        ClickTracer.start(it)
        try {
            handlePrevious(it)
        } finally {
            ClickTracer.stop()
        }
    }

    override fun getAnalyticsScreen(): String =
        "route planner - point expanded on map"


    /**
     * Sets currentIndex before binding, because bindStep reads it to decide which arrows to show.
     */
    private fun showStep(index: Int) {
        val step = steps!![index]
        currentIndex = index
        bindStep(step!!)
        (activity as? HomeMapActivity)?.let { activity ->
            step.startLocation?.let { latLng ->
                activity.showDestinationMarker(GeoPoint(latLng.latitude, latLng.longitude))
            }
        }
    }

    private fun handleNext(view: View) {
        trackMapInteraction(
            "route planner", "map point expanded", "next point",
            "route planner map point expanded : next point", "next point"
        )
        // With 5 steps at index 4, the test 4 < 4 fails and nothing moves; at index 3 it moves to
        // 4.
        if (currentIndex < steps!!.size - 1) {
            currentIndex++
            if (!binding.previousStepImage.isEnabled) {
                binding.previousStepImage.isEnabled = true
            }
            showStep(currentIndex)
        }
    }

    private fun handlePrevious(view: View) {
        trackMapInteraction(
            "route planner", "map point expanded", "previous point",
            "route planner map point expanded : previous point ", "previous point"
        )
        // At index 0 nothing moves, so the first step stays shown.
        if (currentIndex > 0) {
            currentIndex--
            if (!binding.nextStepImage.isEnabled) {
                binding.nextStepImage.isEnabled = true
            }
            showStep(currentIndex)
        }
    }

    private fun bindStep(step: Step) {
        // With 3 steps, index 0 hides the previous arrow and index 2 hides the next arrow; a
        // single step hides both. INVISIBLE keeps the arrows' space in the layout.
        binding.previousStepImage.visibility = if (currentIndex == 0) View.INVISIBLE else View.VISIBLE
        binding.nextStepImage.visibility = if (currentIndex < (steps!!.size - 1)) View.VISIBLE else View.INVISIBLE
        // Requires htmlInstructions to be non-null. The trimmed markup is rendered through
        // TextHelper.fromHtml.
        val instructions = step.htmlInstructions!!.trim()
        binding.detailText.text = TextHelper.fromHtml(instructions)
        val resId = RouteUtils.getTurnIconResId(step.maneuver)
        // route_none means there is no icon for this manoeuvre, so the image is removed from the
        // layout with GONE.
        if (resId == R.drawable.route_none) {
            binding.manoeuvreImage.visibility = View.GONE
        } else {
            binding.manoeuvreImage.visibility = View.VISIBLE
            binding.manoeuvreImage.setImageResource(resId)
        }
        (activity as? HomeMapActivity)?.showSignposting(step)
    }
}
