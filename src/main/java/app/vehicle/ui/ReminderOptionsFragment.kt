/*
 * Shows the first screen of adding a vehicle reminder, where the request code passed in the
 * fragment arguments picks the service, MOT or insurance texts and decides whether a booking
 * button and a footer appear. onViewCreated reads that code and a formatted reminder type, then
 * configureReminderType fills the inflated binding and wires the buttons. A booking button records
 * an analytics interaction and asks the host AddOrViewReminderActivity to open a booking page. The
 * set-reminder button records one and replaces this fragment with VehicleDateFragment, passing on
 * the same request code. The binding exists only between onCreateView and onDestroyView, so every
 * binding access depends on that window.
 */
package app.vehicle.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.base.TrackedFragment
import app.databinding.VehiclesReminderHomeBinding
import app.validation.ReminderTypeFormatter
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.vehicles.activities.AddOrViewReminderActivity
import com.dormevio.android.dormevio.utils.UiHelper
import java.util.Locale

class ReminderOptionsFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {

    /**
     * Read from the arguments in onViewCreated. It is null only when the fragment has no
     * arguments, and then no branch of configureReminderType matches and no code is passed to the
     * date screen.
     */
    private var requestCode: Int? = null
    /**
     * Text from ReminderTypeFormatter for the request code, used as the prefix of every tracked
     * event action built in this fragment.
     */
    private var reminderType: String = ""

    /**
     * Computed once, on first read, from the toolbar title, so it must first be read after
     * configureReminderType has set that title. Later title changes are not picked up.
     */
    val lowerTitle: String by lazy {
        binding.toolBar.title.toString().lowercase(Locale.UK)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment holds no views after they
     * are destroyed.
     */
    private var _binding: VehiclesReminderHomeBinding? = null

    companion object {
        fun newInstance(): ReminderOptionsFragment {
            return ReminderOptionsFragment()
        }
    }

    /**
     * Registers this fragment as its own menu handler so that onMenuItemSelected receives the
     * toolbar's home action.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    /**
     * Checks _binding because binding would throw when there is no view, so before onCreateView or
     * after onDestroyView the screen name is empty.
     */
    override fun getAnalyticsScreen(): String = if(_binding != null) "${binding.toolBar.title} screen".lowercase(Locale.UK) else ""

    /**
     * Only the home (up) item is consumed; any other item returns false so it is left to other
     * handlers.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if(activity != null)
                navigateBack()
            return true
        }
        return false
    }

    /**
     * An empty back stack means this is the first fragment in the activity, so the activity
     * finishes; otherwise the previous fragment is restored. A null activity counts as zero
     * entries, and both calls then do nothing.
     */
    fun navigateBack() {
        if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) == 0) {
            activity?.finish()
        } else {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Throws if read outside the window between onCreateView and onDestroyView.
     */
    val binding get() = _binding!!

    /**
     * The footer is first shown for every code and hidden again only for insurance. The
     * set-reminder listener is attached for every code, including a code that matches no branch.
     */
    fun configureReminderType() {
        updateFooterVisibility(true)

        when (requestCode) {
            // Service and MOT (32) share the description and headline and differ in detail text,
            // button label and the page opened on click.
            31 -> {
                binding.toolBar.title = getString(R.string.service_reminder)
                binding.reminderDescriptionText.text = getString(R.string.service_reminder_text)
                binding.secondarySectionHeadline.text = getString(R.string.book_with_smart_care_garage)
                binding.secondarySectionDetail.text = getString(R.string.book_service_garage_description)
                binding.bookServiceButton.text = getString(R.string.book_your_service)
                binding.bookServiceButton.setOnClickListener { onServiceBookClick(it) }
            }
            32 -> {
                binding.toolBar.title = getString(R.string.mot_reminder)
                binding.reminderDescriptionText.text = getString(R.string.service_reminder_text)
                binding.secondarySectionHeadline.text = getString(R.string.book_with_smart_care_garage)
                binding.secondarySectionDetail.text = getString(R.string.book_mot_garage_description)
                binding.bookServiceButton.text = getString(R.string.book_your_mot)
                binding.bookServiceButton.setOnClickListener { onMotBookClick(it) }
            }
            33 -> {
                binding.toolBar.title = getString(R.string.insurance_reminder)
                binding.reminderDescriptionText.text = getString(R.string.insurance_reminder_text)
                // Insurance sets no booking button text or listener, and its footer stays hidden
                // whatever the permission check returns.
                updateFooterVisibility(false)
            }
        }

        binding.setReminderButton.setOnClickListener { onAddReminderClick(it) }
    }

    private fun onServiceBookClick(view: View) {
        bookService(view)
    }

    private fun onMotBookClick(view: View) {
        bookMot(view)
    }

    private fun onAddReminderClick(view: View) {
        addReminder(view)
    }

    /**
     * The tracked label comes from the button's displayed text, so changing that string resource
     * also changes the analytics label.
     */
    private fun bookService(viewClicked: View) {
        val buttonLabel = binding.bookServiceButton.text.toString()
        val eventLabel = buttonLabel.lowercase(Locale.UK)
        val screenName = getString(R.string.service_reminder).lowercase(Locale.UK)

        trackInteraction("vehicle",
            lowerTitle,
            eventLabel,
            "$reminderType : $eventLabel ".lowercase(Locale.UK), eventLabel)

        (activity as? AddOrViewReminderActivity)?.openServiceReminderUrl()
    }

    /**
     * Tracks the same way as bookService and reads the same bookServiceButton, which
     * configureReminderType relabels for MOT.
     */
    private fun bookMot(viewClicked: View) {
        val buttonLabel = binding.bookServiceButton.text.toString()
        val eventLabel = buttonLabel.lowercase(Locale.UK)

        trackInteraction("vehicle",
            lowerTitle,
            eventLabel,
            "$reminderType : $eventLabel".lowercase(Locale.UK), eventLabel)

        (activity as? AddOrViewReminderActivity)?.openMotReminderUrl()
    }

    private fun addReminder(viewClicked: View) {
        val buttonLabel = binding.setReminderButton.text.toString()
        val eventLabel = buttonLabel.lowercase(Locale.UK)

        // Example: a reminder type of "MOT" and a button text of "Set Reminder" give the action
        // "mot : set reminder" and the label "set reminder".
        trackInteraction("vehicle",
            lowerTitle,
            eventLabel,
            "$reminderType : $eventLabel".lowercase(Locale.UK), eventLabel)

        // Only the request code is passed on; if it is null, the bundle stays empty and the date
        // screen receives no code.
        val args = Bundle()
        requestCode?.let {
            args.putInt("requestCode", it)
        }

        val dateFragment = VehicleDateFragment.newInstance().apply {
            arguments = args
        }
        // Adding the transaction to the back stack makes backStackEntryCount nonzero, so a later
        // navigateBack pops back to this screen instead of finishing the activity.
        parentFragmentManager.beginTransaction()
            .replace(R.id.vehicle_fragment_container, dateFragment)
            .addToBackStack(ReminderOptionsFragment::class.java.simpleName)
            .commit()
    }

    /**
     * The covered-confirmation layout is visible only when the caller passes true and
     * ActionAvailability allows action 20 for the current session; every other combination hides
     * it.
     */
    private fun updateFooterVisibility(include: Boolean) {
        val isFinancePostPayment = ActionAvailability().isActionAllowed(
            UserSession.getInstance(),
            20)

        if (include && isFinancePostPayment) {
            binding.coveredConfirmLayout.visibility = View.VISIBLE
        } else {
            binding.coveredConfirmLayout.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = VehiclesReminderHomeBinding.inflate(inflater, container, false)
        (activity as? AppCompatActivity)?.let { setupToolbar(it, binding.toolBar, null, 0) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt returns 0 when the key is absent, so this is null only when there are no
        // arguments at all.
        requestCode = arguments?.getInt("requestCode")
        reminderType = ReminderTypeFormatter.INSTANCE.describe(requestCode)
        UiHelper.hideKeyboard(activity)
        // Runs after onCreateView, so the binding it fills already exists.
        configureReminderType()
    }
}
