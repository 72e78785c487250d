/*
 * Switches a toolbar between two looks: a translucent background or a transparent 2dp divider
 * background. Both methods also tint the navigation icon white and deactivate the toggle in the
 * first menu item, so they can be called in any order and repeatedly.
 */
package com.dormevio.android.dormevio.ui.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.MapMarkerUtils

class AAToolbarTransparent constructor(context: Context, attrs: AttributeSet?) :
    Toolbar(context, attrs) {

    fun applyTranslucentStyle() {
        navigationIcon?.let {
            val tintColor = MapMarkerUtils.tintDrawable(
                it, getColor(this.context, R.color.primary_white)
            )
            navigationIcon = tintColor
        }
        background = getDrawable(this.context, R.drawable.background_toolbar_translucent)

        // Only the first menu item is touched, and its action view must be a ToggleButton or the
        // cast throws; an empty menu skips this step.
        if (menu.size() > 0) {
            (menu.getItem(0).actionView as ToggleButton).isActivated = false
        }
    }


    fun applyDividerStyle() {
        navigationIcon?.let {
            val tintColor = MapMarkerUtils.tintDrawable(
                it, getColor(this.context, R.color.primary_white)
            )
            navigationIcon = tintColor
        }

        background = getDrawable(this.context, R.drawable.divider_transparent_2dp)
        if (menu.size() > 0) {
            (menu.getItem(0).actionView as ToggleButton).isActivated = false
        }
    }
}
