/*
 * Carries a time and a purpose code in its arguments and turns the date and time the base dialog
 * reports into epoch milliseconds. It hands them, with the same purpose code, to the host
 * activity, and drops them if that activity does not implement OnDateSelectedListener.
 */
package app.vehicle.dialogs

import android.os.Bundle
import app.base.DateTimeDialog
import java.util.Calendar

/**
 * Picks a reminder's due date. The host activity receives it with the purpose the picker was
 * opened for.
 */
class DatePickerDialog : DateTimeDialog() {

    interface OnDateSelectedListener {
        fun onDateSelected(date: Long, purpose: Int)
    }

    override fun onDateTimeSet(year: Int, month: Int, day: Int, hour: Int, minute: Int, seconds: Int, dateChanged: Boolean) {
        val calendar = Calendar.getInstance()
        // set leaves MILLISECOND untouched, so the result keeps the milliseconds of the moment the
        // callback ran. The month is passed on as given, so it must be Calendar's zero-based
        // month.
        calendar.set(year, month, day, hour, minute, seconds)
        (activity as? OnDateSelectedListener)?.onDateSelected(calendar.timeInMillis, requireArguments().getInt(PURPOSE))
    }

    companion object {
        private const val PURPOSE = "PURPOSE"

        fun newInstance(date: Long, purpose: Int): DatePickerDialog {
            val dialog = DatePickerDialog()
            dialog.arguments = Bundle().apply {
                putLong("DATE_TIME", date)
                putInt(PURPOSE, purpose)
            }
            return dialog
        }
    }
}
