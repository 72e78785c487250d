/*
 * Shows a bottom sheet with four battery icons, each tinted its own colour. onCreateDialog first
 * inflates the binding, then builds the inner dialog, sets the view and tints. The inner dialog
 * reads the enclosing fragment's binding, resources and activity, so binding must be assigned
 * before any tint call. Each icon gets its own mutated copy of ic_battery, so tinting one icon
 * does not recolour the others.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import app.base.BaseBottomSheetFragment
import app.databinding.BatteryHealthBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.MapMarkerUtils

class BatteryStatusDialog : BaseBottomSheetFragment() {

    /**
     * Assigned in onCreateDialog; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: BatteryHealthBinding

    override fun getScreenName(): String {
        return "BatteryStatusTypesprompt"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // inflate layout and create dialog
        binding = BatteryHealthBinding.inflate(layoutInflater)
        // theme is the fragment's own dialog theme. The dialog is an inner class so that it can
        // reach binding.
        val dialog = BatteryBottomSheetDialog(requireContext(), theme)

        // assign the view to the dialog
        dialog.setContentView(binding.root)
        // binding was assigned just above, so the four image views exist by the time they are
        // tinted.
        dialog.tintBatteryIcons()

        return dialog
    }

    /**
     * Inner, not nested, because tintBatteryIcons needs the enclosing fragment's binding,
     * resources and activity.
     */
    inner class BatteryBottomSheetDialog constructor(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

        /**
         * This layout-resource overload tints; setContentView(View) is not overridden and does
         * not tint, so onCreateDialog calls tintBatteryIcons after setting the view.
         */
        override fun setContentView(@LayoutRes layoutResId: Int) {
            super.setContentView(layoutResId)

            // manually tint the battery icons
            tintBatteryIcons()
        }

        /**
         * activity!! throws if the fragment is detached, and the !! on getDrawable throws if
         * ic_battery cannot be loaded. mutate() gives each copy its own state, so the four tints
         * stay separate.
         */
        fun tintBatteryIcons() {

            binding.pendingImageView.setImageDrawable(
                MapMarkerUtils.tintDrawableWithColorRes(
                    resources,
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_battery,
                        activity!!.theme
                    )!!.mutate(),
                    R.color.secondary_k70
                )
            )

            // The icons map pending to secondary_k70, good to green, poor to tracking_time_orange
            // and critical to red.
            binding.goodImageView.setImageDrawable(
                MapMarkerUtils.tintDrawableWithColorRes(
                    resources,
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_battery,
                        activity!!.theme
                    )!!.mutate(),
                    R.color.green
                )
            )

            binding.poorImageView.setImageDrawable(
                MapMarkerUtils.tintDrawableWithColorRes(
                    resources,
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_battery,
                        activity!!.theme
                    )!!.mutate(),
                    R.color.tracking_time_orange
                )
            )

            binding.criticalImageView.setImageDrawable(
                MapMarkerUtils.tintDrawableWithColorRes(
                    resources,
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_battery,
                        activity!!.theme
                    )!!.mutate(),
                    R.color.red
                )
            )
        }
    }

    companion object {
        /**
         * Takes no arguments; the dialog needs no bundle data.
         */
        fun create(): BatteryStatusDialog {
            return BatteryStatusDialog()
        }
    }
}
