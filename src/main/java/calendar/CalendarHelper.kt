/*
 * Builds the appointment picker's weeks of Day entries between two times, marking a day active
 * when its formatted date is a key of the slot map. The first weekday lives in the shared firstDay
 * field, so setFirstDayOfWeek must run before toCalendar or buildWeeks for its choice to apply.
 * That choice then holds for every later caller.
 */
package calendar

import android.content.Context
import app.appointment.AppointmentSlot
import app.appointment.Day
import app.appointment.Week
import scheduler.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Calendar arithmetic of the appointment picker: dates are grouped under the picker's date format,
 * and weeks start on the day the appointment list names (Sunday or Monday).
 */
object CalendarHelper {
    private var firstDay = Calendar.MONDAY

    /** 0 makes weeks start on Sunday; any other value on Monday. */
    @JvmStatic
    fun setFirstDayOfWeek(day: Int) {
        firstDay = if (day == 0) Calendar.SUNDAY else Calendar.MONDAY
    }

    @JvmStatic
    fun toCalendar(millis: Long): Calendar = Calendar.getInstance().apply {
        firstDayOfWeek = firstDay
        timeInMillis = millis
    }

    /**
     * Formats under the configuration's first locale, or the default locale when the list is
     * empty. Slot-map keys must use the same pattern and locale to match.
     */
    @JvmStatic
    fun formatDate(calendar: Calendar, pattern: String, context: Context): String =
        SimpleDateFormat(pattern, context.resources.configuration.locales[0] ?: Locale.getDefault())
            .format(calendar.time)

    /**
     * The whole weeks from the one holding [start] to the one holding [end]. A day is active when
     * slots are grouped under its date.
     */
    @JvmStatic
    fun buildWeeks(
        context: Context,
        start: Calendar,
        end: Calendar,
        firstDayOfWeek: String,
        slotsByDate: Map<String, List<AppointmentSlot>>
    ): ArrayList<Week> {
        val pattern = context.getString(R.string.appointment_available_date_format)
        // Moves to midnight, then steps back to firstDay: a Wednesday 15:00 start with Monday
        // first becomes Monday 00:00, two days earlier.
        val day = toCalendar(start.timeInMillis).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            while (get(Calendar.DAY_OF_WEEK) != firstDay) add(Calendar.DAY_OF_MONTH, -1)
        }
        val weeks = ArrayList<Week>()
        // An end at exactly 00:00 of a week's first day still adds that week, since equal is not
        // after. An end before the start's week yields an empty list.
        while (!day.after(end)) {
            val days = ArrayList<Day>()
            repeat(7) {
                // Each Day gets its own copy, since day keeps moving on.
                val date = day.clone() as Calendar
                days.add(Day(date, slotsByDate.containsKey(formatDate(date, pattern, context))))
                day.add(Calendar.DAY_OF_MONTH, 1)
            }
            weeks.add(Week(days))
        }
        return weeks
    }
}
