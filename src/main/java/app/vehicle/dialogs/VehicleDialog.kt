/*
 * Runs the add-vehicle flow as a dialog: it either looks up a registration passed in the
 * "REGISTRATION" argument or lets the user type one, then asks them to confirm the vehicle it
 * finds. The plate lookup runs through VehicleViewModel on the IO scheduler and reports on the
 * main thread to handleVehicleResult or handleError. If the lookup fails and action 6 is allowed
 * for the current session, a local lookup is tried instead. The inner ActionsHolder switches the
 * layout between notice, entry, loading, confirmation and already-added states, and wires each
 * button. onCreateDialog must run first, because it sets binding, holder and activityName, which
 * the other methods read.
 */
package app.vehicle.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.membership.MembershipHelper
import app.model2.VehicleRecord
import app.databinding.DialogAddVehicleBinding
import tracing.ClickTracer
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownVehicleActivity
import app.ui2.BaseActivity
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleFindResult
import app.base.BaseDialogFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import network2.ErrorMessages
import validation3.InputValidator
import vehicle.viewmodel.VehicleViewModel
import java.util.Locale

class VehicleDialog : BaseDialogFragment() {
    override fun getScreenName(): String {
        // activityName is appended with no separator. Because it is lateinit, calling this before
        // onCreateDialog assigns it throws.
        return "vehicle screen_add vehicle prompt$activityName"
    }

    /**
     * Holds the host's screen name when the host is a BaseActivity, otherwise an empty string. It
     * is set in onCreateDialog and used in every trackInteraction label.
     */
    private lateinit var activityName: String
    /**
     * Stays null until onCreateDialog runs; every call goes through ?., so state changes made
     * before then do nothing.
     */
    private var holder: ActionsHolder? = null

    /**
     * Holds only the remote plate lookup started in lookupVehicle, so onDestroy can cancel it.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // The bundle is empty, so with no "REGISTRATION" key the dialog opens on the notice or
        // entry state. Creating the bundle also means requireArguments in handleVehicleResult
        // finds arguments.
        fun newInstance(): VehicleDialog {
            val dialog = VehicleDialog()
            val args = Bundle()
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Inflated in onCreateDialog; onResume and every ActionsHolder method read it.
     */
    lateinit var binding: DialogAddVehicleBinding

    override fun onDestroy() {
        // Disposing cancels a lookup still in flight, so its callbacks do not reach views of a
        // destroyed fragment.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The entry state forces the soft keyboard open. In any other state, such as the INVISIBLE
        // field left by showLoading, a non-empty registration argument starts the lookup instead.
        if (binding.regEditText.visibility == View.VISIBLE) {
            val dialog = dialog
            if (dialog != null) {
                dialog.window
                dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        } else {
            // takeIf treats an empty string the same as a missing key, so no lookup starts for "".
            arguments?.getString("REGISTRATION")?.takeIf { it.isNotEmpty() }?.let { regNumber ->
                lookupVehicle(regNumber)
            }
        }

    }

    /**
     * Trimming drops every leading and trailing char up to ' ', including spaces and control
     * characters; " AB12CDE\n" becomes "AB12CDE". A failed remote call does not reach handleError
     * directly when action 6 is allowed. It retries with findVehicleLocally, and both paths end in
     * handleVehicleResult or handleError.
     */
    fun lookupVehicle(reg: String) {
        val vm = getViewModelProvider().get(VehicleViewModel::class.java)
        disposables.add(vm.findVehicleByPlate(reg.trim { it <= ' ' })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result->handleVehicleResult(result)}, {e->
                if (ActionAvailability().isActionAllowed(UserSession.getInstance(), 6)) {
                    // This fallback subscription is not added to disposables, and
                    // FindVehicleObserver ignores its Disposable, so onDestroy does not cancel it.
                    val vm2 = getViewModelProvider().get(VehicleViewModel::class.java)
                    vm2.findVehicleLocally(reg.trim { it <= ' ' })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(FindVehicleObserver(this))
                }else{
                    handleError(e)
                }
                    })
        )
    }

    /**
     * A result counts as found only if second is non-null, has a type, and carries experianInfo or
     * vehicleInfo. For example, type set, experianInfo null and vehicleInfo present is found. Then
     * first picks the state: true shows already-added, false shows the confirmation. first!!
     * throws if first is null. Anything else is treated as not found.
     */
    fun handleVehicleResult(pair:Pair<Boolean,VehicleFindResult>){
        val vresult= pair.second
        if(vresult != null && vresult.type!=null && (vresult.experianInfo!=null || vresult.vehicleInfo!=null)){
            if(pair.first!!) {
                holder?.showAlreadyAdded()
            }else{
                holder?.showVehicleFound(vresult)
            }
            return
        }else {
            // requireArguments throws if arguments is null; newInstance always sets a bundle.
            val regNumber = requireArguments().getString("REGISTRATION")
            // With no registration argument the user typed the plate, so the dialog returns to
            // entry for another try. A plate passed in has no entry to return to, so the dialog
            // closes.
            if (TextHelper.isNullOrEmpty(regNumber)) {
                holder?.showRegistrationEntry()
                clearField(activity)
            } else {
                // The result arrives asynchronously, possibly after the host saved its state,
                // where a plain dismiss would throw IllegalStateException.
                dismissAllowingStateLoss()
            }
            this@VehicleDialog.activity?.let {
                showToast(getString(R.string.vehicle_not_found))
            }
        }
    }

    /**
     * Follows the same branch as the not-found case in handleVehicleResult. The toast text comes
     * from ErrorMessages for the throwable, and it is shown only while the fragment is attached.
     */
    fun handleError(e:Throwable){
        val regNumber = arguments?.getString("REGISTRATION")
        if (TextHelper.isNullOrEmpty(regNumber)) {
            holder?.showRegistrationEntry()
            clearField(activity)
        } else {
            dismissAllowingStateLoss()
        }
        this@VehicleDialog.activity?.let {
            showToast(ErrorMessages.getErrorMessage(it, e).toString())
        }
    }


    /**
     * Routes the local fallback lookup into the same handlers as the remote one. onSubscribe keeps
     * no Disposable.
     */
    private class FindVehicleObserver(private val dialog: VehicleDialog) :
        SingleObserver<Pair<Boolean,VehicleFindResult>> {

        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(pair: Pair<Boolean,VehicleFindResult>) {
            dialog.handleVehicleResult(pair)
        }

        override fun onError(e: Throwable) {
            dialog.handleError(e)
        }
    }

    /**
     * Receives the result of VehicleViewModel.addVehicle. The activity is the one captured when
     * the confirmation was shown, not re-read when the result arrives.
     */
    private class AddVehicleObserver(
        private val activity: FragmentActivity, private val dialog: VehicleDialog
    ) : SingleObserver<VehicleRecord> {

        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(v: VehicleRecord) {
            // Only RegistrationActivity is told about the saved vehicle. Every host gets the
            // dismiss.
            if (activity is RegistrationActivity) {
                activity.onDeviceVehicleLoaded(v)
            }
            dialog.dismiss()
        }

        override fun onError(e: Throwable) {
            // Any failure while saving shows a generic message and closes the dialog; the user is
            // not returned to entry.
            dialog.showToast(dialog.getString(R.string.error_sth_went_wrong))
            dialog.dismiss()
        }
    }

    /**
     * Uses the application context and does nothing while the fragment is detached.
     */
    fun showToast(errorMessage: String) {
        this@VehicleDialog.activity?.let {
            Toast.makeText(it.applicationContext, errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Calls UiHelper.showKeyboardForEditText on regEditText; it does nothing when the activity is
     * null.
     */
    fun clearField(activity: FragmentActivity?){
        activity?.let{UiHelper.showKeyboardForEditText(it,binding.regEditText)}
    }

    /**
     * Wraps the dialog root only to group the state switches. Being inner, it reads binding and
     * calls the fragment's methods. Each show method sets only the views it names, so any other
     * view keeps whatever an earlier state gave it.
     */
    private inner class ActionsHolder(private val containerView: View) :
        RecyclerView.ViewHolder(containerView) {

        /**
         * The positive button gets a new listener but not new text, so it keeps the label an
         * earlier state gave it.
         */
        fun showAlreadyAdded() {
            binding.confirmationView.root.visibility = View.GONE
            binding.titleAndMessageView.title.visibility = View.VISIBLE
            binding.titleAndMessageView.message.visibility = View.VISIBLE
            binding.buttonView.root.visibility = View.VISIBLE
            binding.progressView.visibility = View.GONE
            binding.regEditText.visibility = View.GONE
            binding.buttonView.negativeButton.visibility = View.GONE
            binding.buttonView.positiveButton.setOnClickListener { onAlreadyAddedClick(it) }
            binding.titleAndMessageView.title.text = getString(R.string.vehicle_already_added)
            binding.titleAndMessageView.message.text = getString(R.string.already_has_vehicle)
        }

        /**
         * Continue leads to registration entry through handlePolicyContinue. Contact opens a
         * message and closes the dialog.
         */
        fun showAddVehicleOptions() {
            binding.regEditText.visibility = View.GONE
            binding.confirmationView.root.visibility = View.GONE
            binding.titleAndMessageView.title.setText(R.string.add_vehicle)
            binding.titleAndMessageView.title.visibility = View.VISIBLE
            binding.titleAndMessageView.message.setText(R.string.adding_a_vehicle_will_not_change_your_cover)
            binding.buttonView.positiveButton.setText(R.string.continue_button)
            binding.buttonView.positiveButton.setOnClickListener { onPolicyContinueClick(it) }
            binding.buttonView.negativeButton.setText(R.string.contact_us)
            binding.buttonView.negativeButton.setOnClickListener { onContactClick(it) }

        }


        /**
         * The confirmation fills from experianInfo. A result that passed the check with
         * vehicleInfo alone shows its plate, the registration it is saved under. A detached
         * fragment dismisses the dialog instead.
         */
        fun showVehicleFound(deviceVehicle: VehicleFindResult) {
            val fragmentActivity = this@VehicleDialog.activity
            // The flag stays false only when the fragment has no activity, which leads to the
            // dismiss below.
            var done = false
            if (fragmentActivity != null) {
                binding.regEditText.visibility = View.GONE
                binding.progressView.visibility = View.GONE
                binding.confirmationView.root.visibility = View.VISIBLE
                binding.titleAndMessageView.message.visibility = View.GONE
                binding.buttonView.root.visibility = View.VISIBLE
                binding.titleAndMessageView.title.visibility = View.VISIBLE
                binding.titleAndMessageView.title.setText(R.string.is_this_your_vehicle)
                binding.buttonView.positiveButton.text = this@VehicleDialog.getString(R.string.yes_button)
                binding.buttonView.negativeButton.setOnClickListener { onVehicleCancelClick(it) }
                // The listener captures this activity and result, so a later confirm uses them
                // even if the fragment's activity has changed.
                binding.buttonView.positiveButton.setOnClickListener {
                    onIsYourVehicleOkClick(
                        fragmentActivity,
                        deviceVehicle,
                        it
                    )
                }
                val exInfo = deviceVehicle.experianInfo
                exInfo?.let {
                    binding.confirmationView.modelText.text =
                        exInfo.model
                    binding.confirmationView.makeText.text =
                        exInfo.make
                    binding.confirmationView.yearText.text =
                        "${exInfo.yearOfManufacture}"
                    binding.confirmationView.colorText.text =
                        exInfo.color
                    binding.confirmationView.registrationText.text =
                        exInfo.vehicleReg
            }
                if (exInfo == null) {
                    binding.confirmationView.registrationText.text = deviceVehicle.vehicleInfo?.plate
                }
                done = true
            }
            if (!done) {
                this@VehicleDialog.dismiss()
            }

        }

        /**
         * OK validates and looks up the typed plate. Cancel closes the dialog. The alphanumeric
         * filter is applied again on every call.
         */
        fun showRegistrationEntry() {
            binding.regEditText.visibility = View.VISIBLE
            binding.confirmationView.root.visibility = View.GONE
            binding.progressView.visibility = View.GONE
            binding.titleAndMessageView.title.visibility = View.VISIBLE
            binding.titleAndMessageView.message.visibility = View.GONE
            binding.buttonView.root.visibility = View.VISIBLE
            binding.buttonView.positiveButton.setText(R.string.ok_button)
            binding.buttonView.negativeButton.setText(R.string.cancel)
            binding.buttonView.negativeButton.setOnClickListener { onRegCancelClick(it) }
            TextHelper.applyAlphanumericFilter(binding.regEditText)
            binding.titleAndMessageView.title.setText(R.string.please_enter_vehicle_reg)
            binding.buttonView.positiveButton.setOnClickListener { onRegEnterOkClick(it) }
        }

        /**
         * The field and confirmation use INVISIBLE, so they keep their space while the spinner
         * shows. In this state onResume sees the field as not VISIBLE.
         */
        fun showLoading() {
            binding.confirmationView.root.visibility = View.INVISIBLE
            binding.regEditText.visibility = View.INVISIBLE
            binding.progressView.visibility = View.VISIBLE
            binding.buttonView.root.visibility = View.GONE
            binding.titleAndMessageView.title.visibility = View.GONE
        }


        /**
         * Every click handler is wrapped like this: end runs in finally, so the tracer span closes
         * even if the handler throws.
         */
        private fun onRegCancelClick(view: View) {
            ClickTracer.begin(view)
            try {
                handleRegCancel(view)
            } finally {
                ClickTracer.end()
            }
        }

        /**
         * Reports the cancel, opens the keyboard through clearField, then closes the dialog.
         */
        private fun handleRegCancel(view: View) {
            this@VehicleDialog.trackInteraction(
                "vehicle", "add vehicle - $activityName",
                "enter registration - cancel",
                "breakdown vehicle add vehicle -  : enter registration - cancel",
                "enter registration - cancel"
            )
            clearField(this@VehicleDialog.activity);
            this@VehicleDialog.dismiss()
        }

        private fun onRegEnterOkClick(view: View) {
            ClickTracer.begin(view)
            try {
                handleRegOk(view)
            } finally {
                ClickTracer.end()
            }
        }

        private fun handleRegOk(view: View) {
            // Validation rule 8 checks the trimmed text, and the lookup key is that text in upper
            // case under Locale.UK. For example, "ab12cde" is sent as "AB12CDE".
            val regNumber = binding.regEditText.text.toString().trim { it <= ' ' }
            val validator = InputValidator.getInstance()
            if (validator.isValid(8, regNumber)) {
                val regNumberKey= regNumber.uppercase(Locale.UK)
                // The lookup's result is delivered through the main-thread scheduler, so it
                // arrives after showLoading below has already run in this click.
                this@VehicleDialog.lookupVehicle(regNumberKey)
                val inputManager =
                    this@VehicleDialog.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(binding.regEditText.windowToken, 0)
                this@VehicleDialog.trackInteraction(
                    "vehicle", "add vehicle - $activityName",
                    "enter registration - ok",
                    "breakdown vehicle add vehicle -  : enter registration - ok",
                    "enter registration - ok"
                )
                showLoading()
            } else {
                // On invalid input the state is unchanged and only a toast explains the rule,
                // naming the registration field.
                this@VehicleDialog
                    .showToast(
                        validator.getErrorMessage(
                            this@VehicleDialog.activity,
                            8,
                            this@VehicleDialog.getString(R.string.vehicle_registration)
                        )
                    )
            }
        }


        private fun onVehicleCancelClick(view: View) {
            ClickTracer.begin(view)
            try {
                handleVehicleCancel(view)
            } finally {
                ClickTracer.end()
            }
        }

        /**
         * Reports the cancel, opens the keyboard through clearField, then closes the dialog.
         */
        private fun handleVehicleCancel(view: View) {
            this@VehicleDialog.trackInteraction(
                "vehicle",
                "add vehicle - $activityName",
                "is this your vehicle - cancel",
                "breakdown vehicle add vehicle -  : is this your vehicle - cancel",
                "is this your vehicle - cancel"
            )
            clearField(this@VehicleDialog.activity);
            this@VehicleDialog.dismiss()
        }

        private fun onIsYourVehicleOkClick(
            fragmentActivity: FragmentActivity,
            deviceVehicle: VehicleFindResult,
            view: View
        ) {
            ClickTracer.begin(view)
            try {
                handleVehicleOk(fragmentActivity, deviceVehicle, view)
            } finally {
                ClickTracer.end()
            }
        }

        /**
         * A breakdown host is handed a VehicleRecord built with an empty second argument and
         * nothing is saved. The dialog closes at once. Any other host saves through addVehicle,
         * and AddVehicleObserver closes the dialog when the save finishes.
         */
        private fun handleVehicleOk(
            fragmentActivity: FragmentActivity,
            deviceVehicle: VehicleFindResult,
            view: View
        ) {
            this@VehicleDialog.trackInteraction(
                "vehicle",
                "add vehicle - $activityName",
                "is this your vehicle - ok",
                "breakdown vehicle add vehicle -  : is this your vehicle - ok",
                "is this your vehicle - ok"
            )
            // The type test reads the fragment's current activity, but the cast is applied to the
            // activity captured in showVehicleFound.
            if (this@VehicleDialog.activity is BreakdownVehicleActivity) {
                (fragmentActivity as BreakdownVehicleActivity).selectVehicle(VehicleRecord(deviceVehicle, ""))
                this@VehicleDialog.dismiss()
            } else {
                val vm = this@VehicleDialog.getViewModelProvider()
                    .get(VehicleViewModel::class.java)
                vm.addVehicle(deviceVehicle).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AddVehicleObserver(fragmentActivity, this@VehicleDialog))
            }
        }

        private fun onContactClick(view: View) {
            ClickTracer.begin(view)
            try {
                handleContact(view)
            } finally {
                ClickTracer.end()
            }
        }

        /**
         * Shows the formatted contact message through BrowserUtils, then closes the dialog.
         */
        private fun handleContact(view: View) {
            this@VehicleDialog.trackInteraction(
                "vehicle",
                "add vehicle - $activityName",
                "vehicle policy - contact",
                "breakdown vehicle add vehicle -  : vehicle policy - contact",
                "vehicle policy - contact"
            )
            BrowserUtils.showMessage(
                this@VehicleDialog.activity,
                this@VehicleDialog.getFormattedString(R.string.details_update_vehicle)
            )
            this@VehicleDialog.dismiss()
        }

        private fun onPolicyContinueClick(view: View) {
            ClickTracer.begin(view)
            try {
                handlePolicyContinue(view)
            } finally {
                ClickTracer.end()
            }
        }

        /**
         * Moves from the notice to entry and opens the keyboard. It then focuses the field so
         * typing can start at once.
         */
        private fun handlePolicyContinue(view: View) {
            this@VehicleDialog.trackInteraction(
                "vehicle",
                "add vehicle - $activityName",
                "vehicle policy - continue",
                "breakdown vehicle add vehicle -  : vehicle policy - continue",
                "vehicle policy - continue"
            )
            showRegistrationEntry()
            clearField(this@VehicleDialog.activity);
            binding.regEditText.requestFocus()
        }

        private fun onAlreadyAddedClick(view: View) {
            ClickTracer.begin(view)
            try {
                handleAlreadyAdded(view)
            } finally {
                ClickTracer.end()
            }
        }

        /**
         * Only reports the tap and closes; nothing else changes.
         */
        private fun handleAlreadyAdded(view: View) {
            this@VehicleDialog.trackInteraction(
                "vehicle",
                "add vehicle - $activityName",
                "already added vehicle - ok",
                "breakdown vehicle add vehicle -  : already added vehicle - ok",
                "already added vehicle - ok"
            )
            this@VehicleDialog.dismiss()
        }
    }


    /**
     * Back press or an outside tap reaches here; clearField runs before the default cancel
     * handling.
     */
    override fun onCancel(dialog: DialogInterface) {
        clearField(activity)
        super.onCancel(dialog)
    }

    /**
     * Order matters here. binding must exist before holder, whose methods write to it. The initial
     * state must be set before onResume reads the field's visibility. For example, "AB12CDE" as
     * the argument picks showLoading, and onResume then calls lookupVehicle("AB12CDE").
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogAddVehicleBinding.inflate(LayoutInflater.from(context))
        val root = binding.root
        holder=ActionsHolder(root)
        val regNumber= arguments?.getString("REGISTRATION")
        if(regNumber.isNullOrEmpty()){
                // Without a registration argument, the membership details decide the first screen:
                // true shows the add-vehicle notice, false goes straight to entry.
                when (MembershipHelper.getMembershipDetails().shouldShowAddVehicleNotice()) {
                    true -> holder?.showAddVehicleOptions()
                    false -> holder?.showRegistrationEntry()
                }
        }else
            holder?.showLoading()
        // A BaseActivity host must return a non-null screen name, because of the !!. Any other
        // host gives "".
        activityName = when (activity) {
            is BaseActivity -> {
                (activity as BaseActivity).getScreenName()!!
            }
            else -> ""
        }
        // The dialog body is the inflated binding root, themed with AADialogTheme.
        val builder = AlertDialog.Builder(requireActivity(), R.style.AADialogTheme)
        builder.setView(binding.root)
        return builder.create()
    }

}
