/*
 * A frame layout that inflates its own binding and turns help items into a horizontal strip of
 * cards. setUpView hides the container first and maps each item to a DiscoverItem. It shows the
 * container with a new adapter only when items were produced. A null or empty list leaves the
 * container hidden.
 */
package com.dormevio.android.dormevio.ui.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dormevio.android.dormevio.ui.benefits.SpacingItemDecoration
import app.help.content.HelpItem
import app.databinding.DiscoverViewBinding
import ul.DiscoverAdapter
import ul.DiscoverAdapter.DiscoverItem

/**
 * A null context throws a NullPointerException here.
 */
class DiscoverView(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {
    val binding = DiscoverViewBinding.inflate(LayoutInflater.from(getContext()), this, true)

    fun setUpView(discoveryAppContentList: List<HelpItem?>?) {
        binding.containerLayout.visibility = View.GONE
        val list = arrayListOf<DiscoverItem>()
        if (!discoveryAppContentList.isNullOrEmpty()) {
            for (discoveryAppContent in discoveryAppContentList) {
                // Each item, and its title, cta, cta text, short description and name, must be
                // non-null. Any null throws a NullPointerException, which aborts setup and leaves
                // the container hidden. The cta text fills two of the constructor arguments.
                val discoverItem = DiscoverItem(
                    discoveryAppContent?.title!!,
                    discoveryAppContent.cta?.ctaText!!,
                    discoveryAppContent.shortDesc!!,
                    discoveryAppContent.name!!,
                    discoveryAppContent.cta?.ctaText!!,
                    discoveryAppContent.cta!!,
                )
                discoverItem.image = discoveryAppContent.iconUrl
                list.add(discoverItem)
            }
            if (list.isNotEmpty()) {
                binding.containerLayout.visibility = View.VISIBLE
                // The layout manager and the spacing decoration are attached only on the first
                // call, so repeated calls do not stack extra spacing.
                if (binding.discoverList.layoutManager == null) {
                    binding.discoverList.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    binding.discoverList.addItemDecoration(SpacingItemDecoration(8f, context))
                }
                // A new adapter is created on every call, which replaces whatever the strip showed
                // before.
                binding.discoverList.adapter = DiscoverAdapter(context, list)
            }
        }
    }

    companion object
}
