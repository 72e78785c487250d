/*
 * Builds only AppointmentSchedulerViewModel instances around the given AppointmentInfo; any other
 * requested class throws IllegalArgumentException.
 */
package app.appointment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val appointmentInfo: AppointmentInfo) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AppointmentSchedulerViewModel::class.java)) {
            return AppointmentSchedulerViewModel(appointmentInfo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
