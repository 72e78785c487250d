/*
 * Shows the screen where the user chooses to scan a code or type it, then hands off to the
 * matching fragment. Each button click sets scanMode and logs an analytics event.
 * showStateFragment then reads scanMode, unless a stored activation block sends the user to a
 * locked result, and swaps the container fragment. A NetworkViewModel observer replaces the screen
 * with an offline result when connectivity is reported lost. A MenuProvider adds a toolbar info
 * item that opens a PairingInfoDialog for the registration given to newInstance.
 */
package app.syreria

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import app.base.TrackedFragment
import app.databinding.FragmentSmartFindCodeBinding
import app.dialog.PairingInfoDialog
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import network2.NetworkViewModel

class FindCodeFragment : TrackedFragment() {

    lateinit var binding: FragmentSmartFindCodeBinding

    // 0: HMS scan, 1: scan, -1: manual entry
    private var scanMode = -1

    companion object {
        /**
         * The registration is stored under the "Vehicle" argument key, which onMenuItemSelected
         * reads back when it opens the info dialog.
         */
        fun newInstance(reg: String): FindCodeFragment {
            val args = Bundle()
            args.putString("Vehicle", reg)
            val fragment = FindCodeFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentSmartFindCodeBinding.inflate(inflater, container, false)
        // The toolbar is wired only when the host is SyreRiaActivity; any other host keeps
        // its own action bar as it is.
        if (activity is SyreRiaActivity) {
            val parentActivity = activity as SyreRiaActivity
            parentActivity.setupMaterialToolbar(binding.toolBar)
            parentActivity.supportActionBar?.let {
                it.title = ""
                it.show()
            }
        }

        setupMenu()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.scan.setOnClickListener { onHmsScanClick(it) }
        binding.manual.setOnClickListener { onManualClick(it) }

        // The observer is bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        // Every false value delivered, including a stored value replayed when the view is
        // re-created, sends the user to the offline screen.
        getFragmentViewModel().get(NetworkViewModel::class.java).getNetworkState().observe(
            viewLifecycleOwner,
            { isConnected: Boolean -> handleConnectivity(isConnected) }
        )

    }

    private fun onHmsScanClick(view: View) {

        // Which of the two scan modes is used depends only on the PlayServicesChecker result for
        // this activity. Both paths then go through showStateFragment.
        if (PlayServicesChecker.instance.isHuaweiOnly(activity)) {
            scanMode = 0
            trackInteraction(
                "sb - enter details",
                "find your code",
                "hms_scan",
                "syreria - find code : hms_scan",
                "hms_scan"
            )
        } else {
            scanMode = 1
            trackInteraction(
                "sb - enter details",
                "find your code",
                "scan",
                "syreria - find code : scan",
                "scan"
            )
        }
        showStateFragment()
    }

    private fun onManualClick(view: View) {
        trackInteraction(
            "sb - enter details",
            "find your code",
            "enter manually",
            "syreria - find code : enter manually",
            "enter manually"
        )
        scanMode = -1
        showStateFragment()
    }


    private fun setupMenu() {
        val menuHost: MenuHost =
            requireActivity()
        // Items are built in onPrepareMenu rather than onCreateMenu, so the info item is rebuilt
        // each time the host prepares the menu. Passing viewLifecycleOwner removes the provider
        // when this fragment's view is destroyed.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            }

            override fun onPrepareMenu(menu: Menu) {
                addInfoMenuItem(menu)
                super.onPrepareMenu(menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return this@FindCodeFragment.onMenuItemSelected(menuItem)
            }


        }, viewLifecycleOwner)
    }

    override fun getAnalyticsScreen() = "syreria - find code screen"


    fun showStateFragment() {
        // A non-blank stored block message takes priority over scanMode and leads to the locked
        // result showing that message. The double-bang throws if the preference returns null.
        val smartActivationBlockError = AADefaultPreferences.getSmartActivationBlock(activity)!!
        val fragment = if (smartActivationBlockError.isNotBlank()) {
            SyreRiaResultFragment.newInstanceWithTime(
                "locked",
                smartActivationBlockError
            )
        } else {
            // Example: after a tap on the scan button where the check returns false, scanMode is 1
            // and SmartScanFragment is shown. Any value other than 0 or 1 falls to manual entry.
            when (scanMode) {
                0 -> {
                    ScanCodeFragment.newInstance()
                }
                1 -> {
                    SmartScanFragment.newInstance()
                }
                else -> {
                    ManualCodeFragment.newInstance()
                }
            }
        }
        // Uses the activity's fragment manager and does nothing once the fragment is no longer
        // attached. The back-stack entry lets the back button return to this screen.
        activity?.let {
            it.supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    fragment
                )
                .addToBackStack(FindCodeFragment::class.java.simpleName)
                .commit()
        }
    }

    fun handleConnectivity(isConnected: Boolean) {
        if (!isConnected) {
            // Only a lost connection acts here; a true value leaves the screen as it is. The
            // result fragment is tagged with its class name.
            parentFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    SyreRiaResultFragment.newInstance("offline"),
                    SyreRiaResultFragment::class.java.simpleName
                )
                .addToBackStack(FindCodeFragment::class.java.simpleName)
                .commit()
        }
    }

    fun addInfoMenuItem(menu: Menu) {
        // Clearing first keeps repeated prepare passes from stacking duplicate info items. It also
        // drops any items already present in the menu.
        menu.clear()

        val navIcon = ResourcesCompat.getDrawable(
            resources,
            R.drawable.ic_i,
            context?.theme
        )

        // The double-bang throws if the drawable cannot be loaded. The wrapped icon is then tinted
        // primary black.
        val wrapped = DrawableCompat.wrap(navIcon!!)
        DrawableCompat.setTint(
            wrapped,
            ContextCompat.getColor(requireActivity(), R.color.primary_black)
        )
        // Item id 99 is the id that onMenuItemSelected matches to open the info dialog.
        menu.add(0, 99, 0, getString(R.string.info))
            .setIcon(wrapped)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            99 -> {
                // Reads the registration stored by newInstance. After the dialog is shown, control
                // falls through to return false.
                val dialog = PairingInfoDialog.newInstance(arguments?.getString("Vehicle").toString())
                dialog.show(parentFragmentManager, PairingInfoDialog::class.java.simpleName)
            }

            android.R.id.home -> {
                parentFragmentManager.popBackStack()
                return true
            }
        }
        return false
    }

}
