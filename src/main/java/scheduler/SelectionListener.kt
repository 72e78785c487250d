/*
 * Callback that receives the appointment slot the user picked.
 */
package scheduler

import app.appointment.AppointmentSlot

/** Told which appointment slot the user picked. */
interface SelectionListener {
    fun onSelected(appointment: AppointmentSlot)
}
