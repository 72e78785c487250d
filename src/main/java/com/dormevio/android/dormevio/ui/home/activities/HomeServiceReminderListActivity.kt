/*
 * Lists the user's vehicles that have no service due date and whose reminder has not been
 * dismissed, so a service reminder can be added for each. onCreate builds the screen, registers a
 * result launcher, starts watching network state and then loads vehicles through the view model.
 * The vehicles are loaded on a background scheduler and shown on the main thread. Network changes
 * and load results share three views: the list, the progress bar and one message view used for
 * both the offline and the empty state. Opening the add-reminder screen sends request code 31, and
 * a successful return with that code reloads the list and shows a saved snackbar.
 */
package com.dormevio.android.dormevio.ui.home.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import ul.ServiceReminderAdapter
import app.ui2.BaseActivity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.vehicles.activities.AddOrViewReminderActivity
import com.dormevio.android.dormevio.utils.SnackbarHelper
import app.databinding.ServiceReminderListBinding
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException
import app.model2.VehicleRecord
import network2.NetworkChecker
import network2.NetworkViewModel
import schedulers.SchedulerProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as MainThreadSchedulers
import vehicle.viewmodel.VehicleViewModel

class HomeServiceReminderListActivity : BaseActivity() {

    lateinit var binding: ServiceReminderListBinding
    /**
     * Set in onCreate and unregistered in onDestroy; while it is null, openAddServiceReminder
     * launches nothing.
     */
    private var activityLauncher: ActivityResultLauncher<Intent>? = null
    lateinit var snackbar: Snackbar

    companion object

    override fun getScreenTitle(): String {
        return "all service reminder list"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ServiceReminderListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolBar)


        supportActionBar?.apply {
            setTitle(R.string.to_keep_you_on_road)
            setDisplayHomeAsUpEnabled(true)
        }

        binding.progressBar.visibility = View.VISIBLE

        // Only RESULT_OK results are handled. The code comes from the returned intent's
        // "requestCode" extra and defaults to -1, which handleRequestResult ignores.
        activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val requestCode = result.data?.getIntExtra("requestCode", -1)
                handleRequestResult(requestCode)
            }
        }

        val networkViewModel = getViewModelProvider().get(NetworkViewModel::class.java)
        // The observer is tied to this activity's lifecycle, so state updates stop once the
        // activity is destroyed.
        networkViewModel.getNetworkState().observe(this) {
            onNetworkStateChanged(it)
        }
        loadVehicles()
    }

    override fun onDestroy() {
        super.onDestroy()
        activityLauncher?.unregister()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Returns the intent that started this screen, unchanged, with RESULT_OK.
            setResult(RESULT_OK, intent)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * When the network becomes available while a message is showing, the list is reloaded;
     * otherwise this only toggles visibility.
     */
    fun onNetworkStateChanged(isNetworkAvailable: Boolean) {
        if (isNetworkAvailable) {
            // This is read before the message is hidden. Because one view holds both the offline
            // and the empty message, coming back online after an empty-list message also triggers
            // a reload.
            val wasShowingMessage = binding.offlineOrEmptyText.visibility == View.VISIBLE
            binding.serviceReminderRecyclerView.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            binding.offlineOrEmptyText.visibility = View.GONE
            if (wasShowingMessage) {
                // The progress bar is shown again here because it was hidden just above; it stays
                // until loadVehicles reports a result.
                binding.progressBar.visibility = View.VISIBLE
                loadVehicles()
            }
        } else {
            binding.serviceReminderRecyclerView.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
            binding.offlineOrEmptyText.text = getString(R.string.you_are_offline)
            binding.offlineOrEmptyText.visibility = View.VISIBLE
        }
    }

    fun loadVehicles() {

        // Each call starts a new load, so a network recovery plus a saved reminder run two loads.
        getViewModelProvider()
            .get(VehicleViewModel::class.java)
            .loadAllVehicles()
            .subscribeOn(SchedulerProvider.background())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(object :
                SingleObserver<List<VehicleRecord>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(vehicles: List<VehicleRecord>) {

                    binding.progressBar.visibility = View.GONE
                    // An empty source list and a list emptied by filterVehicles show the same
                    // message. For example, two vehicles that both already have due dates produce
                    // this message from the second branch.
                    if (vehicles.isEmpty()) {
                        binding.serviceReminderRecyclerView.visibility = View.GONE
                        binding.offlineOrEmptyText.text = getString(R.string.you_are_all_set_reminder)
                        binding.offlineOrEmptyText.visibility = View.VISIBLE
                        return
                    }
                    vehicles.filterVehicles().also {
                        if (it.isEmpty()) {
                            binding.serviceReminderRecyclerView.visibility = View.GONE
                            binding.offlineOrEmptyText.text = getString(R.string.you_are_all_set_reminder)
                            binding.offlineOrEmptyText.visibility = View.VISIBLE
                        } else {
                            binding.offlineOrEmptyText.visibility = View.GONE
                            // The layout manager is only created on the first successful load, and
                            // later reloads reuse it.
                            if (binding.serviceReminderRecyclerView.layoutManager == null) {
                                val layoutManager = LinearLayoutManager(this@HomeServiceReminderListActivity,  LinearLayoutManager.VERTICAL, false)
                                binding.serviceReminderRecyclerView.layoutManager = layoutManager
                            }
                            binding.serviceReminderRecyclerView.setHasFixedSize(false)
                            // A new adapter is built on every load from a copy of the filtered
                            // list, replacing the previous adapter.
                            val adapterService = ServiceReminderAdapter(ArrayList<VehicleRecord?>(it))
                            binding.serviceReminderRecyclerView.setAdapter(adapterService)

                        }
                    }
                }

                override fun onError(e: Throwable) {
                    binding.progressBar.visibility = View.GONE
                    binding.serviceReminderRecyclerView.visibility = View.GONE

                    // The offline message appears only for an IOException or when the device has
                    // no network. For other errors, the list stays hidden and the message view
                    // keeps whatever state it already had.
                    if (e is IOException || !NetworkChecker.isNetworkAvailable(this@HomeServiceReminderListActivity)) {
                        binding.offlineOrEmptyText.text = getString(R.string.you_are_offline)
                        binding.offlineOrEmptyText.visibility = View.VISIBLE
                    }
                }
            })


    }

    // Keeps vehicles without a service due date whose registration has not been dismissed
    private fun List<VehicleRecord>.filterVehicles(): List<VehicleRecord> {
        // Dismissed registrations are read from preferences on every call, so dismissals made
        // elsewhere apply on the next reload.
        val dismissedServiceReminderRegNumbers: List<String> = AADefaultPreferences.getHomeServiceReminders(this@HomeServiceReminderListActivity)
        return this.filter { vehicle ->
            vehicle.serviceDueDate==null && !dismissedServiceReminderRegNumbers.contains(vehicle.registration)
        }
    }

    fun openAddServiceReminder(vehicleRecord: VehicleRecord) {
        val screenName = "home screen service reminder"
        val category = "to keep you on road"
        val event = "add service reminder click"
        val action2 = "home : add service reminder click"
        // The analytics event is recorded before the add-reminder screen is launched.
        trackAnalyticsEvent(screenName, category, event, action2, event)
        val bundle = Bundle()
        // The whole record is sent as JSON under "VEHICLE". isEditMode is false, so the next
        // screen opens to add a reminder rather than edit one.
        val serializedVehicle = Gson().toJson(vehicleRecord)
        bundle.putString("VEHICLE",serializedVehicle)
        // 31 must match the case in handleRequestResult for the list to reload after a save.
        bundle.putInt("requestCode", 31)
        bundle.putBoolean("isEditMode",false)
        val intent = Intent(this@HomeServiceReminderListActivity, AddOrViewReminderActivity::class.java).also {
            it.putExtras(bundle)
        }
        activityLauncher?.launch(intent)
    }

    fun handleRequestResult(requestCode: Int?) {
        when (requestCode) {
            // A null code or any other value falls through the when and does nothing.
            31 -> {
                loadVehicles()
                snackbar = SnackbarHelper.makeSnackbar(this,
                    binding,null,getText(R.string.reminder_saved).toString())
            }
        }
    }
}
