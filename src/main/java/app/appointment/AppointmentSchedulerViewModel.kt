/*
 * Exposes one AppointmentInfo to the UI as LiveData. The title is set once at construction. Slot
 * selections made through AppointmentInfo.selectSlot reach this view model through a listener
 * registered in init and removed in onCleared. selectDate swaps the list of slots shown for a day
 * and resets any selection, both here and in the shared AppointmentInfo.
 */
package app.appointment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import logging.AppLogger
import scheduler.SelectionListener

class AppointmentSchedulerViewModel(private val appointmentInfo: AppointmentInfo) : ViewModel() {

    private val TAG = "AppointmentSchedulerViewModel"

    private lateinit var selectionListener: SelectionListener
    private val _title = MutableLiveData<String>()
    private val _headerDate = MutableLiveData<String>()
    private val _weekDate = MutableLiveData<String>()
    private val _showDetails = MutableLiveData<Boolean>()
    private val _selectedSlot = MutableLiveData<AppointmentSlot?>()
    private val _slotsByDay = MutableLiveData<List<AppointmentSlot>?>()
    /**
     * Date key of the day currently shown; selectDate compares against it, so repeating the same
     * date keeps the current selection.
     */
    private var selectedDate: String = ""

    init {
        _title.value = appointmentInfo.title

        // Subscribe for appointment selection.
        createSelectionListener()
        // Must run after createSelectionListener, since reading the lateinit selectionListener
        // before it is assigned throws.
        subscribeToSelection()
    }

    val slotsByDay: LiveData<List<AppointmentSlot>?>
        get() = _slotsByDay

    fun getHeaderDate(): LiveData<String> {
        return _headerDate
    }

    fun getTitle(): LiveData<String> {
        return _title
    }

    fun getSelectedSlot(): LiveData<AppointmentSlot?> {
        return _selectedSlot
    }

    fun getWeekDate(): LiveData<String> {
        return _weekDate
    }

    fun getShowDetails(): LiveData<Boolean> {
        return _showDetails
    }

    /**
     * Uses setValue, so this method and the listener that calls it must run on the main thread;
     * setWeekDate and setHeaderDate use postValue and may be called from any thread.
     */
    private fun postSelectedSlot(slot: AppointmentSlot?) {
        _selectedSlot.value = slot
    }

    fun setWeekDate(value: String) {
        _weekDate.postValue(value)
    }

    fun setHeaderDate(value: String) {
        _headerDate.postValue(value)
    }

    /**
     * Removes the subscription to appointment selection changes.
     */
    override
    fun onCleared() {
        super.onCleared()

        AppLogger.debug(TAG, "onCleared: Clear appointment selection subscription")
        // Without this, AppointmentInfo keeps this listener and keeps pushing selections into a
        // cleared view model.
        appointmentInfo.removeSubscription(selectionListener)
    }

    /////////////////////////////////////////////// Observe appointment slot selection
    private fun subscribeToSelection() {
        AppLogger.debug(TAG, "observeAppointmentSelection: Subscribe to appointment selection")
        appointmentInfo.addSubscription(selectionListener)
    }

    private fun createSelectionListener() {
        selectionListener = object : SelectionListener {
            override fun onSelected(appointment: AppointmentSlot) {
                postSelectedSlot(appointment)
                _showDetails.value = true
            }
        }
    }

    fun selectDate(headerDate: String, weekDate: String, selectedDate: String) {
        if (this.selectedDate != selectedDate) {
            setHeaderDate(headerDate)
            setWeekDate(weekDate)
            // Null when the date has no slots, and observers of slotsByDay then receive null.
            val day = appointmentInfo.slotsByDate.get(selectedDate)
            _slotsByDay.value = day
            _showDetails.value = false
            postSelectedSlot(null)
            appointmentInfo.clearSelection()
            this.selectedDate = selectedDate
        }
    }
}
