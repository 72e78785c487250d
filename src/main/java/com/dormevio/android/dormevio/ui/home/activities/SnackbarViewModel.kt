/*
 * Builds a Snackbar pinned near the top of the screen whose default content is replaced by a card
 * holding a bold, centered black message. The five Boolean LiveData fields are declared here but
 * never read or written by this class, and createSnackbar does not use them. The snackbar is
 * returned without being shown, so the caller decides when to call show.
 */
package com.dormevio.android.dormevio.ui.home.activities

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.material.snackbar.Snackbar
import com.dormevio.android.dormevio.utils.UiHelper

class SnackbarViewModel(application: Application) :
    AndroidViewModel(application) {

    val loadingState = MutableLiveData<Boolean>()

    val visibleState = MutableLiveData<Boolean>()

    val dismissedState = MutableLiveData<Boolean>()

    val shownState = MutableLiveData<Boolean>()

    val expandedState = MutableLiveData<Boolean>()

    @Suppress("SameParameterValue")
    fun createSnackbar(activity: HomeMapActivity, message: String): Snackbar {
        // The value is 8dp in pixels. It is used both for the text inset and, multiplied by eight,
        // for the top margin.
        val padding = UiHelper.dpToPx(activity, 8f)
        val view = (CardView(activity)).apply {
            addView(TextView(activity).apply {
                text = message
                setTextColor(Color.BLACK)
                typeface = Typeface.DEFAULT_BOLD
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
            })
        }

        // The text is empty because the default message view is removed below and the card takes
        // its place.
        val snackbar = Snackbar.make(activity.binding.content.root, "", Snackbar.LENGTH_LONG)

        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
        snackbarLayout.setPadding(0, 0, 0, 0)
        snackbarLayout.removeAllViews()     // remove all white space

        (snackbarLayout.layoutParams as CoordinatorLayout.LayoutParams).apply {
            // The cast assumes the snackbar sits in a CoordinatorLayout. Top gravity overrides the
            // snackbar's default bottom placement.
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }.also { lp ->
            // Place the snackbar below the action bar (or the toolbar when there is none)
            val toolbarHeight = activity.supportActionBar?.height
                ?: if (activity.binding.content.toolbar.visibility == View.GONE) {
                    0
                } else {
                    // With no action bar and a visible toolbar, the toolbar height is estimated as
                    // twice the bottom navigation height.
                    UiHelper.getBottomNavigationHeight(activity) * 2
                }
            // For example, at density 2 the padding is 16px, so a 112px action bar gives a top
            // margin of 112 + 128 = 240px.
            val calculatedTop = toolbarHeight + (padding * 8)
            lp.setMargins(0, calculatedTop, 0, 0)
            snackbarLayout.layoutParams = lp
        }

        // Index 0 makes the card the first child of the emptied layout.
        snackbarLayout.addView(view, 0)

        return snackbar
    }
}
