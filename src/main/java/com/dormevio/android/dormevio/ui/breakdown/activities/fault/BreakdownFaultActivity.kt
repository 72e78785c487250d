/*
 * Builds the breakdown screen where the user picks a vehicle problem from chips, one chip per
 * fault. Every fault from FaultStore goes into the main chip group. When the stored task carries a
 * smart fault, the faults whose codes match it also go into a second group above the main one,
 * which starts collapsed. Otherwise the screen shows an HTML message with a link built from the
 * vehicle's make. All chips share one check listener that keeps a single chip checked across both
 * groups and then launches the next screen. Before that launch, a membership lookup runs when the
 * user is not signed in and the target is the submit screen.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities.fault

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.dormevio.android.aalib.retrofit.entities.breakdown.IDAndVMembershipDetails
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.RegistrationViewModel
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.submit.BreakdownSubmitActivity
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask
import com.dormevio.android.dormevio.ui.breakdown.model.faults.Fault
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import com.dormevio.android.dormevio.utils.overrideTransition
import app.breakdown.dialog.BreakdownPromptDialog
import app.databinding.BreakdownFaultBinding
import app.ui2.BaseActivity
import breakdown.BreakdownTaskStore
import manufacturers.ManufacturerLookup
import io.reactivex.rxjava3.core.SingleObserver
import faults.FaultIntentFactory
import faults.FaultStore
import schedulers.SchedulerProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import tracing.ClickTracer
import java.util.ArrayList
import java.util.Locale

/**
 * Lets the user pick the problem with their vehicle when reporting a breakdown.
 */
class BreakdownFaultActivity : BaseActivity() {

    /**
     * Chip border width in pixels, set in onCreate from 2dp. resetChip reads it, so it must be set
     * before any chip is reset.
     */
    private var strokeWidthPx: Int = 0
    /**
     * Assigned at the start of onCreate. Every other member reads it, so none may run before
     * onCreate.
     */
    internal lateinit var binding: BreakdownFaultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BreakdownFaultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // addFaultChips dereferences this list with !!, so a null list from the store throws here
        // instead of showing an empty screen.
        val allFaults = FaultStore.getInstance(applicationContext).faults
        val task = BreakdownTaskStore.loadTask(this)

        // Cached before any chip exists, because resetAllChips can run later from
        // handleFaultSelection or onFaultSheetDetached.
        strokeWidthPx = UiHelper.dpToPx(this, 2f)
        val faultCheckListener = createFaultCheckListener()
        // Every fault goes into the main group, even when a smart group is built below. A matching
        // fault can therefore appear as a chip in both groups.
        addFaultChips(allFaults, binding.problems, faultCheckListener)

        if (task.smartFault == null) {
            binding.smartLayout.visibility = View.GONE

            val manufacturer = task.vehicle.make
            val manufacturerId = ManufacturerLookup(this).getManufacturerId(manufacturer)

            // Construct the URI
            val builder = Uri.Builder()
            // A result of -1 selects the bare scheme with no query parameters. Any other id adds
            // the make, the id and a redirect flag as parameters.
            if (manufacturerId == -1) {
                builder.scheme("aa-activity://manufacturer")
            } else {
                builder.scheme("aa-activity://warning")
                        .appendQueryParameter("manufacturer_name", manufacturer)
                        .appendQueryParameter("manufacturer_id", manufacturerId.toString())
                        .appendQueryParameter("breakdown_redirect", "true")
            }

            // The built URI is formatted into the string resource, and the result is then parsed
            // as HTML. The cast on the next lines needs fromHtml to return a Spannable, or a
            // ClassCastException is thrown.
            val message = String.format(Locale.UK, getString(R.string.breakdown_problem_message), builder.build().toString())
            val parseHtml = TextHelper.fromHtml(message)
            val spanned = parseHtml as Spannable
            val urls = spanned.getSpans(0, spanned.length, URLSpan::class.java)
            for (url in urls) {
                // Remove the underline from the link spans
                val normal = NoUnderlineSpan()
                // The link span stays in place, so the text remains clickable. A NoUnderlineSpan
                // over the same start and end only turns off the underline when drawing.
                spanned.setSpan(normal, spanned.getSpanStart(url), spanned.getSpanEnd(url), 0)
            }
            binding.faultsMessage.text = spanned
            // Without LinkMovementMethod, the URLSpans would be drawn but would not react to taps.
            binding.faultsMessage.movementMethod = LinkMovementMethod.getInstance()
            binding.faultsTitleText.setText(R.string.breakdown_problem_title)
        } else {
            binding.smartLayout.visibility = View.VISIBLE
            val smartFaultList = getFaultsForTask(task!!, allFaults)
            // Posted so the collapse runs from the view's message queue after onCreate returns,
            // not during inflation. The smart group therefore starts hidden until toggleAppBar
            // expands it.
            binding.expandableFaults.post { binding.expandableFaults.setExpanded(false) }
            addFaultChips(smartFaultList, binding.smartProblems, faultCheckListener)
            binding.faultsTitleText.setText(R.string.can_you_confirm)
            if (hasSmartFaultLight(task)) {
                binding.faultsMessage.setText(R.string.smart_fault_light_message)
            } else {
                binding.faultsMessage.setText(R.string.smart_fault_message)
            }
        }

        binding.toolBar.bindTask(BreakdownFaultActivity::class.java.simpleName, task!!)
        setSupportActionBar(binding.toolBar)
        supportActionBar?.setTitle(null)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Both the text and the arrow toggle the same expandable group. The try/finally makes sure
        // onClickExit runs even if toggleAppBar throws.
        binding.differentProblemText.setOnClickListener { view ->
            ClickTracer.onClickEnter(view)
            try {
                toggleAppBar()
            } finally {
                ClickTracer.onClickExit()
            }
        }
        binding.arrowImage.setOnClickListener { view ->
            ClickTracer.onClickEnter(view)
            try {
                toggleAppBar()
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun createFaultCheckListener(): CompoundButton.OnCheckedChangeListener {
        return object : CompoundButton.OnCheckedChangeListener {
            /**
             * The fonts are loaded once when the listener is created and shared by every chip it
             * is attached to.
             */
            private val boldTypeface =
                ResourcesCompat.getFont(this@BreakdownFaultActivity, R.font.newtransport_bold)
            private val regularTypeface =
                ResourcesCompat.getFont(this@BreakdownFaultActivity, R.font.newtransport_regular)

            /**
             * Setting isChecked only fires this callback when the state actually changes.
             * Unchecking the other chips therefore restyles just the one that was previously
             * checked, through the else branch.
             */
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                val chip = compoundButton as Chip
                if (isChecked) {
                    val categoryName = chip.text.toString().lowercase(Locale.UK)
                    trackInteraction(
                        "breakdown",
                        "problem",
                        categoryName,
                        "breakdown problem : $categoryName",
                        categoryName
                    )
                    chip.typeface = boldTypeface
                    chip.setChipBackgroundColorResource(R.color.primary_aa_yellow)
                    chip.chipStrokeWidth = 0f
                    // Both groups are cleared because the checked chip can sit in either one. In
                    // the group that does not hold it, every chip is unchecked.
                    uncheckOthersInGroup(compoundButton, binding.problems)
                    uncheckOthersInGroup(compoundButton, binding.smartProblems)
                    val fault = compoundButton.tag as Fault
                    // The cancel option is recognised by comparing its title with a string
                    // resource. Choosing it clears the back stack down to BreakdownLaunchActivity
                    // instead of opening a fault flow.
                    if (fault.title == getString(R.string.bss_cancel_breakdown)) {
                        val intent = Intent(this@BreakdownFaultActivity, BreakdownLaunchActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    } else {
                        handleFaultSelection(fault)
                    }
                } else {
                    chip.setChipBackgroundColorResource(R.color.primary_white)
                    chip.chipStrokeWidth = UiHelper.dpToPx(this@BreakdownFaultActivity, 2f).toFloat()
                    chip.typeface = regularTypeface
                }
            }
        }
    }

    /**
     * True only when the smart fault has a code list and that list contains "S41" or "S40". This
     * chooses between the two smart messages.
     */
    fun hasSmartFaultLight(breakdownTask: BreakdownTask): Boolean {
        return breakdownTask.smartFault != null
                && breakdownTask.smartFault.faultcodelist != null
                && (breakdownTask.smartFault.faultcodelist!!.contains("S41")
                || breakdownTask.smartFault.faultcodelist!!.contains("S40"))
    }

    /**
     * Returns an empty list when there is no smart fault or no code list. Otherwise it returns
     * faults ordered first by the code list and then by FaultStore order.
     */
    fun getFaultsForTask(breakdownTask: BreakdownTask, allFaults: List<Fault>?): List<Fault> {
        val smartFaults = ArrayList<Fault>()
        if (breakdownTask.smartFault != null && breakdownTask.smartFault.faultcodelist != null) {
            return filterFaultsByCodes(breakdownTask, allFaults)
        }
        return smartFaults
    }

    private fun filterFaultsByCodes(breakdownTask: BreakdownTask, allFaults: List<Fault>?): List<Fault> {
        val smartFaults = ArrayList<Fault>()
        for (code in breakdownTask.smartFault.faultcodelist!!) {
            collectMatchingFaults(allFaults, code, smartFaults)
        }
        return smartFaults
    }

    /**
     * A top-level match is added and the scan continues, so several top-level faults can match one
     * code. A sub-fault is checked only when its parent did not match. The first sub-fault match
     * ends the whole scan for this code, so later top-level faults are skipped. Example: with
     * faults [A, B] where A's child has the code and B also has it, only A's child is added.
     */
    private fun collectMatchingFaults(allFaults: List<Fault>?, code: String, result: MutableList<Fault>) {
        for (fault in allFaults!!) {
            if (matchesFaultCode(fault, code)) {
                result.add(fault)
            } else {
                val subFaults = fault.faults ?: continue
                for (subFault in subFaults) {
                    if (matchesFaultCode(subFault!!, code)) {
                        result.add(subFault)
                        return
                    }
                }
            }
        }
    }

    /**
     * Faults with a null or empty code never match, even when the code passed in is empty.
     */
    private fun matchesFaultCode(fault: Fault, code: String): Boolean {
        return !TextHelper.isNullOrEmpty(fault.faultCode) && fault.faultCode == code
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_help, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.onOptionsItemEnter(item)
        // The finally block runs onOptionsItemExit after both early returns as well as after the
        // call to super.
        try {
            when (item.itemId) {
                android.R.id.home -> {
                    finish()
                    overrideTransition(0, 0)
                    return true
                }
                R.id.action_help -> {
                    trackInteraction("breakdown", "problem", "help", "breakdown problem : help", "help")
                    val args = Bundle()
                    args.putString("MESSAGE", getString(R.string.breakdown_help_fault))
                    args.putInt(
                        "MESSAGE_TEXTVIEW_GRAVITY",
                        Gravity.CENTER
                    )
                    val dialog = BreakdownPromptDialog.newInstance(args)
                    dialog.show(supportFragmentManager, BreakdownPromptDialog::class.java.simpleName)
                    return true
                }
            }
            return super.onOptionsItemSelected(item)
        } finally {
            ClickTracer.onOptionsItemExit()
        }
    }

    override fun getAnalyticsScreenName(): String = "breakdown problem"

    /**
     * When FaultIntentFactory returns null, nothing happens and the chip just checked stays
     * checked and styled. Otherwise every chip is reset before launching, so the screen is clear
     * when the user comes back.
     */
    fun handleFaultSelection(fault: Fault) {
        val intent = FaultIntentFactory.createIntent(this, fault)
        if (intent != null) {
            resetAllChips()
            // The membership lookup runs only when the user is not at signed-in level and the
            // intent explicitly targets BreakdownSubmitActivity. Implicit intents skip the lookup.
            if (!UserSession.getInstance().isSignedInLevel
                    && intent.component != null
                    && (intent.component!!.className == BreakdownSubmitActivity::class.java.name)
            ) {
                lookupMembershipAndLaunch(
                    BreakdownTaskStore.loadTask(this).vehicle.registration,
                    intent
                )
            } else {
                startActivityWithTransition(intent)
            }
        }
    }

    /**
     * Fetches on the io scheduler and handles the result on the main thread, showing the progress
     * bar for the duration. The intent is launched in every outcome: with extras on success, and
     * without them on error.
     */
    fun lookupMembershipAndLaunch(vehicleReg: String, intent: Intent) {
        viewModelProvider.get(RegistrationViewModel::class.java)
                .fetchMembershipDetails(vehicleReg)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<IDAndVMembershipDetails> {
                    override fun onSubscribe(d: Disposable) {
                        binding.progressBar.visibility = View.VISIBLE
                    }

                    override fun onSuccess(idAndVMembershipDetails: IDAndVMembershipDetails) {
                        val membershipNo = idAndVMembershipDetails.membershipNo
                        val customerGroup = idAndVMembershipDetails.customerGroupCode
                        // Both extras are added together or not at all. If either value is null or
                        // empty, the intent is launched without either of them.
                        if (!membershipNo.isNullOrEmpty() && !customerGroup.isNullOrEmpty()) {
                            intent.putExtra("membershipNo", membershipNo)
                            intent.putExtra("customerGroup", customerGroup)
                        }
                        binding.progressBar.visibility = View.GONE
                        startActivityWithTransition(intent)
                    }

                    override fun onError(e: Throwable) {
                        binding.progressBar.visibility = View.GONE
                        startActivityWithTransition(intent)
                    }
                })
    }

    /**
     * Every launch from the fault flow goes through here, so each startActivity is followed
     * straight away by overrideTransition(0, 0).
     */
    private fun startActivityWithTransition(intent: Intent) {
        startActivity(intent)
        overrideTransition(0, 0)
    }

    /**
     * Every child of both groups must be a Chip, or the cast throws. For a chip that is checked,
     * setting isChecked false also fires the listener's else branch. resetChip then applies the
     * same styling to every chip anyway.
     */
    fun resetAllChips() {
        val typeface = ResourcesCompat.getFont(this, R.font.newtransport_regular)
        for (i in 0 until binding.problems.childCount) {
            val chip = binding.problems.getChildAt(i) as Chip
            resetChip(chip, typeface)
        }
        for (i in 0 until binding.smartProblems.childCount) {
            val chip = binding.smartProblems.getChildAt(i) as Chip
            resetChip(chip, typeface)
        }
    }

    /** The sub-fault sheet went away: the fault that opened it is no longer picked. */
    fun onFaultSheetDetached() {
        resetAllChips()
    }

    private fun resetChip(chip: Chip, typeface: Typeface?) {
        chip.isChecked = false
        chip.setChipBackgroundColorResource(R.color.primary_white)
        chip.chipStrokeWidth = strokeWidthPx.toFloat()
        chip.typeface = typeface
    }

    /**
     * Uses identity (!==), so a chip with equal text or tag in the other group is still unchecked.
     */
    private fun uncheckOthersInGroup(checkedButton: CompoundButton, group: ChipGroup) {
        for (i in 0 until group.childCount) {
            val button = group.getChildAt(i) as CompoundButton
            if (button !== checkedButton) {
                button.isChecked = false
            }
        }
    }

    /**
     * A null list throws. Each chip carries its Fault in its tag, which the listener later reads
     * back with a cast.
     */
    fun addFaultChips(faultList: List<Fault>?, group: ChipGroup, checkListener: CompoundButton.OnCheckedChangeListener?) {
        for (mobileFault in faultList!!) {
            val chipItem = layoutInflater.inflate(R.layout.breakdown_fault_chip, group, false) as Chip
            chipItem.text = mobileFault.title
            chipItem.tag = mobileFault
            // The chip is checked before the listener is attached and unchecked after. That makes
            // the listener's else branch apply the initial white background, border and regular
            // font, keeping the initial look identical to the look after unchecking.
            chipItem.isChecked = true
            chipItem.setOnCheckedChangeListener(checkListener)
            chipItem.isChecked = false
            // The chip is appended at the end of the group, so chip order follows list order.
            group.addView(chipItem, group.childCount, ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * The rotations are absolute, not relative. The arrow sits at -90 degrees while the group is
     * expanded and at 90 degrees while it is collapsed, however many times it is toggled.
     */
    fun toggleAppBar() {
        if (!binding.expandableFaults.isExpanded()) {
            binding.expandableFaults.expand()
            val animator = binding.arrowImage.animate()
            animator.rotation(-90f)
        } else {
            binding.expandableFaults.collapse()
            val animator = binding.arrowImage.animate()
            animator.rotation(90f)
        }
    }

    companion object

}
