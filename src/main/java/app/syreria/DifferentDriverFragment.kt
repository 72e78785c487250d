/*
 * Shows a screen inside SyreRiaActivity with a toolbar and an up arrow. The Continue button ends
 * the host activity. The up arrow pops this fragment off the back stack. It registers itself as
 * the menu handler, so toolbar item taps come back to onMenuItemSelected.
 */
package app.syreria

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.base.TrackedFragment
import app.base.TrackedFragment.MenuActionHandler
import app.databinding.SmartDifferentDriverBinding
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity

class DifferentDriverFragment : TrackedFragment(), MenuActionHandler {
    companion object {
        @JvmStatic
        fun newInstance(): DifferentDriverFragment {
            return DifferentDriverFragment()
        }
    }

    /**
     * Registering this fragment as the handler is a side effect of this call, so returning true
     * both enables the menu and routes item selections to onMenuItemSelected below.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    override fun getAnalyticsScreen(): String {
        return "syreria - different driver screen"
    }

    lateinit var binding: SmartDifferentDriverBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The fragment manager attaches the returned root itself, so the view is not added to the
        // container here.
        binding = SmartDifferentDriverBinding.inflate(inflater, container, false)

        (activity as? SyreRiaActivity)?.let { activity ->
            activity.setupMaterialToolbar(binding.toolBar)
            activity.supportActionBar?.apply {
                title = ""
                setDisplayHomeAsUpEnabled(true)
                show()
            }
        }

        return binding.root
    }

    override fun onViewCreated(view : View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        // Continue ends the whole host activity rather than popping this fragment. In any other
        // host activity the tap does nothing.
        binding.continueButton.setOnClickListener {
            if (activity is SyreRiaActivity) {
                (activity as? SyreRiaActivity)?.finish()
            }
        }
    }

    override fun onMenuItemSelected(item : MenuItem): Boolean {
        // Up pops one back stack entry. Returning false for other items leaves them to other
        // handlers.
        if (item.itemId == android.R.id.home) {
            parentFragmentManager.popBackStack()
            return true
        }

        return false
    }
}
