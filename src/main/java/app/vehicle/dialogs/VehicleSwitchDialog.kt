/*
 * Presents the user's vehicles in a bottom sheet so one can be selected or a new one added.
 * onCreateDialog builds the BottomSheetDialog and a VehicleAdapter whose callbacks select a
 * vehicle, open the add screen or scroll the list. It then submits the rows currently held by the
 * activity-scoped VehicleViewModel. When the sheet is shown, setupBottomSheet sets the peek height
 * and attaches ToolbarSlideCallback, which scales and fades the toolbar as the sheet moves. The
 * binding and adapter live from onCreateDialog to onDestroyView, while the result launcher is
 * registered in onAttach and released in onDestroy.
 */
package app.vehicle.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.Toolbar
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBottomSheetFragment
import app.databinding.VehiclesBottomSheetDialogBinding
import app.model2.VehicleRecord
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.vehicle.adapter.VehicleAdapter
import app.vehicle.decoration.VehicleItemDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.vehicles.activities.AddVehicleActivity
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity
import com.dormevio.android.dormevio.utils.IndexOffsetCalculator
import com.dormevio.android.dormevio.utils.UiHelper
import vehicle.viewmodel.VehicleViewModel

class VehicleSwitchDialog() : BaseBottomSheetFragment() {

    override fun getScreenName(): String = "switch vehicle"

    companion object Factory {
        fun create() = VehicleSwitchDialog()

    }

    private var _binding: VehiclesBottomSheetDialogBinding? = null
    /**
     * Throws if read before onCreateDialog or after onDestroyView, because the backing field is
     * null then.
     */
    val binding: VehiclesBottomSheetDialogBinding
        get() = _binding!!
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var _adapter: VehicleAdapter? = null
    /**
     * Has the same lifetime as binding: it is set in onCreateDialog and cleared in onDestroyView.
     */
    val adapter: VehicleAdapter
        get() = _adapter!!
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    override fun getTheme(): Int = R.style.VRNBottomSheetDialog


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering in onAttach happens before the fragment is created, which the activity
        // result API requires.
        resultLauncher = registerForActivityResult(StartActivityForResult(), ::onAddResult)
    }

    private fun onAddResult(result: ActivityResult) {
        // Accepts RESULT_OK or a result code of 2; any other code, including a cancel, is ignored.
        if (result.resultCode == Activity.RESULT_OK || result.resultCode == 2) {
            handleResult(result)
        }
    }

    private fun handleResult(result: ActivityResult?) {
        val intent = result?.data
        // A missing data Intent gives null and a missing extra gives -1, neither equal to 25, so
        // the view model reloads only when the returned intent carries requestCode 25.
        val requestCode = intent?.getIntExtra("requestCode", -1)
        if (requestCode == 25) {
            getViewModelProvider(requireActivity())[VehicleViewModel::class.java].load()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws a ClassCastException if the superclass returns any other Dialog type.
        bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        _binding = VehiclesBottomSheetDialogBinding.inflate(layoutInflater)
        bottomSheetDialog?.setContentView(binding.root)

        val llm = LinearLayoutManager(context)
        // Choosing a row switches the vehicle. The add entry dismisses first, then launches
        // through the host's launcher only when the host is a VehiclesHomeActivity; with any other
        // host nothing is launched. Scroll requests for positions 0 to 3 are ignored, and position
        // 4 or higher scrolls to that row.
        _adapter = VehicleAdapter(
            onItemClick = { row ->
                switchToVehicle(row.vehicle)
            },
            onAddVehicleClick = {
                dismiss()
                val intent = Intent(context, AddVehicleActivity::class.java)
                intent.putExtra("requestCode", 21)
                (activity as? VehiclesHomeActivity)?.resultLauncher?.launch(intent)
            },
            updateScrollPosition = { position ->
                if (position >= 4) llm.scrollToPosition(position)
            })
        binding.recyclerViewVehicles.adapter = adapter
        binding.recyclerViewVehicles.layoutManager = llm
        binding.recyclerViewVehicles.addItemDecoration(
            VehicleItemDecoration(
                8f,
                12f, requireContext()
            )
        )

        binding.toolBarBottomSheet.navigationContentDescription = "NavigationUp"
        binding.toolBarBottomSheet.setNavigationOnClickListener {
            dismiss()
        }

        val vehicleViewModel = ViewModelProvider(requireActivity())[VehicleViewModel::class.java]
        // The rows are read once here, and later changes to vehicleItems do not reach this
        // adapter. If the value is null, the list stays empty and no show listener is set, so
        // setupBottomSheet never runs and the sheet keeps its default peek height.
        val vehicleRows = vehicleViewModel.vehicleItems.value

        if (vehicleRows != null) {
            bottomSheetDialog?.setOnShowListener { dialogInterface ->
                setupBottomSheet(dialogInterface, vehicleRows.size)
            }
            adapter.submitList(vehicleRows)
        }

        return bottomSheetDialog as BottomSheetDialog
    }

    private fun switchToVehicle(selectedVehicle: VehicleRecord) {
        // The selection goes to the activity-scoped view model, so the host can read the chosen
        // vehicle after this sheet is dismissed.
        trackEvent("vehicle", "vehicle details", "switch vehicle")
        ViewModelProvider(requireActivity())
            .get(VehicleViewModel::class.java).selectVehicle(selectedVehicle)

        dismiss()
    }

    // Sizes the sheet to show up to four rows and fades the toolbar in while it slides open.
    fun setupBottomSheet(dialogInterface: DialogInterface, size: Int) {
        val dialog = dialogInterface as? BottomSheetDialog ?: return
        val typedValue = TypedValue()

        // Falls back to -1 when the theme does not resolve actionBarSize; ToolbarSlideCallback
        // then leaves the toolbar height alone and only changes its alpha.
        val toolbarHeight = if (activity?.theme?.resolveAttribute(android.R.attr.actionBarSize, typedValue, true) == true) {
            TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
        } else {
            -1
        }

        val peekValue = UiHelper.dpToPx(context, 8f)
        val lineSpacingPx = UiHelper.dpToPx(context, 12f)

        val itemHeight = UiHelper.dpToPx(context, 72f)
        val maxItems = 4

        // The item count passed is one more than the vehicle count, together with the four-row cap
        // and the row height, peek padding and line spacing, all converted to pixels.
        val offset = IndexOffsetCalculator.INSTANCE.calculateOffset(
            size + 1,
            maxItems,
            itemHeight,
            peekValue,
            lineSpacingPx)

        // Stretching the sheet's container to match its parent lets the expanded state take the
        // full height.
        val parent = binding.root.parent as ViewGroup?
        parent?.updateLayoutParams { height = ViewGroup.LayoutParams.MATCH_PARENT }

        dialog.behavior.apply {
            peekHeight = offset

            // With five or more vehicles the sheet opens fully expanded; with four or fewer it
            // stays at the computed peek height.
            if (size > maxItems) {
                state = BottomSheetBehavior.STATE_EXPANDED
            }

            addBottomSheetCallback(ToolbarSlideCallback(toolbarHeight))
        }
    }

    /**
     * The slideOffset passed by BottomSheetBehavior runs from -1 (hidden) through 0 (collapsed) to
     * 1 (expanded), and both height and alpha are clamped to the 0 to 1 part of that range.
     */
    class ToolbarSlideCallback(private val maxToolbarHeight: Int) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {}

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            val toolbar = bottomSheet.findViewById<Toolbar>(R.id.tool_bar_bottom_sheet)
            applySlide(toolbar, slideOffset)
        }

        fun applySlide(toolbar: Toolbar, slideOffset: Float) {
            if (maxToolbarHeight > 0) {
                // For example, with a 168 px maximum and an offset of 0.25, the toolbar becomes 42
                // px high and 25% opaque. At an offset of 0 or below it is 0 px high and fully
                // transparent.
                val newHeight = toolbarHeightFor(slideOffset)
                toolbar.updateLayoutParams { height = newHeight }
            }
            toolbar.alpha = clampFraction(slideOffset)
        }

        private fun toolbarHeightFor(offset: Float): Int =
            when {
                offset > 1f -> maxToolbarHeight
                offset < 0f -> 0
                else -> (maxToolbarHeight * offset).toInt()
            }

        private fun clampFraction(offset: Float): Float =
            when {
                offset > 1f -> 1f
                offset < 0f -> 0f
                else -> offset
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the launcher registered in onAttach.
        resultLauncher?.unregister()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping both references once the view is destroyed keeps the fragment from holding the
        // old view hierarchy; binding and adapter throw if read afterwards.
        this._binding = null
        this._adapter = null
    }
}
