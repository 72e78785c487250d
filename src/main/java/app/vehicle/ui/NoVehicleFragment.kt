/*
 * Presents an empty-state screen whose two buttons either start AddVehicleActivity through an
 * activity-result launcher or open ManufacturersActivity. Adding sends a requestCode extra of 21.
 * When the result comes back RESULT_OK with that same code, a snackbar confirms it and the
 * activity-scoped VehicleViewModel reloads. Both buttons log an interaction built from the
 * button's own label, lowercased with the UK locale. The launcher is created in onCreateView and
 * released in onDestroy, so openAddVehicle only works between those two calls.
 */
package app.vehicle.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import app.base.TrackedFragment
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.databinding.VehiclesEmptyBinding
import com.google.android.material.snackbar.Snackbar
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.vehicles.activities.AddVehicleActivity
import com.dormevio.android.dormevio.ui.warnings.ManufacturersActivity
import com.dormevio.android.dormevio.utils.SnackbarHelper
import vehicle.viewmodel.VehicleViewModel
import java.util.Locale

/**
 * Shown when there is no vehicle; offers to add one or to get help with warning lights.
 */
class NoVehicleFragment : TrackedFragment() {

    companion object {
        /** create an instance of this fragment.  */
        fun newInstance(): NoVehicleFragment {
            return NoVehicleFragment()
        }
    }

    lateinit var binding: VehiclesEmptyBinding
    private var snackbar: Snackbar? = null

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    override fun getAnalyticsScreen(): String = "vehicle - no vehicle screen"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = VehiclesEmptyBinding.inflate(layoutInflater)
        binding.addVehicleButton.setOnClickListener { openAddVehicle() }
        binding.helpWarningLightsButton.setOnClickListener { openWarningLightsHelp() }

        // Only RESULT_OK results reach handleAddVehicleResult; cancelled or other result codes are
        // dropped here.
        resultLauncher = registerForActivityResult(StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    handleAddVehicleResult(result)
                }
            }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        resultLauncher.unregister()
    }

    internal fun handleAddVehicleResult(result: ActivityResult) {
        // the request code comes back as an extra of the result data
        val data: Intent? = result.data
        // A missing data intent and a missing extra both give -1, which falls to the no-op branch.
        // So the started activity must return the requestCode 21 it was given for the confirmation
        // and reload to happen.
        val requestCode = data?.getIntExtra("requestCode", -1) ?: -1
        when (requestCode) {
            21 -> {
                // The snackbar is only made while the fragment is visible, but the reload below
                // runs either way.
                if (isVisible) snackbar = SnackbarHelper.makeSnackbar(
                    activity, null, binding.root, getText(R.string.vehicle_added).toString()
                )
                // reload the vehicle list
                viewModelProvider(requireActivity()).get(VehicleViewModel::class.java).load()
            }

            else -> {
                // nop
            }
        }
    }

    internal fun openAddVehicle() {
        // The label comes from the button's visible text, so the tracked values follow the current
        // string resource; for example "Add Vehicle" gives "your vehicle : add vehicle".
        val label = binding.addVehicleButton.text.toString()
        trackInteraction(
            "vehicle",
            "no vehicle",
            "add vehicle",
            "your vehicle : ${label.lowercase(Locale.UK)}",
            label.lowercase(Locale.UK)
        )
        // Despite its name this is a Bundle of extras; the 21 put here is the value
        // handleAddVehicleResult later checks for.
        val intent = Bundle()
        intent.putInt("requestCode", 21)
        // start our intent with the bundle and resultLauncher
        val x = Intent(this.context, AddVehicleActivity::class.java)
        x.putExtras(intent)
        // the result is delivered to handleAddVehicleResult
        resultLauncher.launch(x)
    }

    internal fun openWarningLightsHelp() {
        val label = binding.helpWarningLightsButton.text.toString()
        trackInteraction(
            "vehicle",
            "no vehicle",
            "help with warning lights",
            "your vehicle : ${label.lowercase(Locale.UK)}",
            label.lowercase(Locale.UK)
        )
        // Opened with a plain startActivity, so no result is delivered back to this fragment.
        startActivity(Intent(activity, ManufacturersActivity::class.java))
    }
}
