/*
 * Shows a login reminder bound to LoginReminderViewModel, copies the view model's title into the
 * activity title, and takes over the back button while its view exists. onCreateView binds the
 * view model and registers the back handler, and onViewCreated then observes the title, so the
 * view model must be assigned first.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.base.TrackedFragment
import app.databinding.FragmentLoginReminderBinding
import breakdown.arch.LoginReminderViewModel
import com.dormevio.android.dormevio.R

class BreakdownLoginReminderFragment : TrackedFragment() {

    lateinit var binding : FragmentLoginReminderBinding
    lateinit var viewModel : LoginReminderViewModel

    override fun getAnalyticsScreen(): String {
        return "breakdown login reminder"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLoginReminderBinding.inflate(inflater)

        // The provider is built from the host activity, and the instance is handed to the layout
        // binding straight away.
        viewModel = getViewModelProvider(activity).get(LoginReminderViewModel::class.java)
        binding.viewModel = viewModel
        binding.executePendingBindings()

        val b = requireActivity()
        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed and
        // does not outlive the screen.
        b.onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                trackInteraction(
                    "breakdown",
                    "login reminder",
                    "back",
                    "breakdown login reminder : back",
                    "back"
                )
                // Before popping, the title goes back to the rescue tab string and the up arrow is
                // turned off, so the screen underneath does not keep this screen's title or arrow.
                b.title = b.getString(R.string.rescue_tab)
                (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
                b.supportFragmentManager.popBackStack()
            }
        })

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each new title value replaces the activity title while the view is alive; a null
        // activity is skipped.
        viewModel.titleTextLiveData.observe(viewLifecycleOwner) {
            activity?.title = it
        }
    }

    companion object {

        fun newInstance(): BreakdownLoginReminderFragment {
            return BreakdownLoginReminderFragment()
        }

        /**
         * The simple class name, usable as a fragment tag or back-stack name.
         */
        val TAG = BreakdownLoginReminderFragment::class.java.simpleName
        fun getTag(): String {
            return TAG
        }
    }

}
