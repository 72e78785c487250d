/*
 * Builds, styles and shows Material snackbars with white bold 14sp text, a slide animation and a
 * black background tint. makeSnackbar anchors to a view binding's root or to a plain view.
 * showMessage and showSnackBar anchor to the receiver view. Every path goes through styleSnackbar
 * before show.
 */
package com.dormevio.android.dormevio.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.dormevio.android.dormevio.R
import tracing.ClickTracer

object SnackbarHelper {

    @JvmStatic
    fun makeSnackbar(
        thisShowSnackBar: Activity?,
        binding: ViewBinding?,
        view: View?,
        str: String?,
    ): Snackbar {
        // The binding root takes precedence over view. A null str throws at the !! once either
        // anchor exists.
        val snackbar = when {
            binding?.root != null -> {
                Snackbar.make(binding.root, str!!, Snackbar.LENGTH_SHORT)
            }

            view != null -> {
                Snackbar.make(view, str!!, Snackbar.LENGTH_SHORT)
            }

            else -> null // Handle null state
        }

        val snackbarView = snackbar?.let {
            // The activity must be non-null whenever a snackbar was made.
            it.styleSnackbar(thisShowSnackBar!!, it)
        }
        snackbarView?.show()
        // With neither a binding root nor a view, snackbar stays null and this throws.
        return snackbarView!!
    }

    // Shows snackbar with set message
    @JvmStatic
    fun View.showMessage(msg: String, duration: Int) {
        // A null action text means no action button is added.
        showSnackBar(msg, duration, null) {}
    }

    @JvmStatic
    fun View.showSnackBar(
        msg: String,
        duration: Int,
        actionMessage: CharSequence?,
        action: (View) -> Unit
    ) {
        val snackBar = Snackbar.make(this, msg, duration)
        snackBar.styleSnackbar(context = context, snackBarView = snackBar)
        if (actionMessage != null) {
            snackBar
                .setAction(actionMessage) {
                    // The finally block makes endClick run even if action throws, so each
                    // beginClick is paired with an endClick. The action receives the anchoring
                    // view, not the clicked button.
                    ClickTracer.beginClick(it)
                    try {
                        action(this)
                    } finally {
                        ClickTracer.endClick()
                    }
                }
        }
        snackBar.show()
    }

    /**
     * Styles the snackBarView argument rather than the receiver, and callers pass the same
     * snackbar for both.
     */
    fun Snackbar.styleSnackbar(
        context: Context,
        snackBarView: Snackbar
    ): Snackbar {
        val textView =
            snackBarView.view.findViewById<TextView>(R.id.snackbar_text)
        // findViewById may return null. In that case the text styling is skipped, while the tint
        // and animation still apply.
        textView?.setTextColor(Color.WHITE)
        textView?.setTypeface(
            ResourcesCompat.getFont(
                context,
                R.font.newtransport_bold
            )
        )
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        snackBarView.animationMode = BaseTransientBottomBar.ANIMATION_MODE_SLIDE
        snackBarView.setBackgroundTint(
            ContextCompat.getColor(
                context,
                R.color.primary_black
            )
        )
        return snackBarView
    }
}
