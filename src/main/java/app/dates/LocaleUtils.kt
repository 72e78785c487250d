/*
 * Formats calendars into locale-aware day, month and weekday names, and builds year and month
 * lists for date pickers. Every formatter takes its locale from getLocale, which returns the first
 * entry in the context's configured locale list. A fresh SimpleDateFormat is made per call.
 * getMonthsInRange picks entries from getMonthNames by month index, so both rely on index 0 being
 * January.
 */
package app.dates

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object LocaleUtils {
    fun getLocale(context: Context): Locale {
        return context.resources.configuration.locales[0]
    }

    fun formatDate(calendar: Calendar, format: String, context: Context): String {
        val sdf = SimpleDateFormat(format, getLocale(context))
        return sdf.format(calendar.time)
    }

    fun getDayName(calendar: Calendar, context: Context): String {
        val sdf = SimpleDateFormat("EEEE", getLocale(context))
        return sdf.format(calendar.time)
    }

    fun getMonthName(calendar: Calendar, context: Context): String {
        val sdf = SimpleDateFormat("MMMM", getLocale(context))
        return sdf.format(calendar.time)
    }

    fun getWeekdayNames(context: Context): List<String> {
        val weekdays = mutableListOf<String>()
        // EEEEE gives the narrow form of the day name. The list always starts at Sunday, whatever
        // the locale's first day of the week.
        val sdf = SimpleDateFormat("EEEEE", getLocale(context))
        val calendar = Calendar.getInstance()

        val days = arrayOf(
            Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY
        )

        days.forEach { dayOfWeek ->
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek)
            weekdays.add(sdf.format(calendar.time))
        }

        return weekdays
    }

    fun getYearsInRange(minDate: Calendar, maxDate: Calendar): List<Int> {
        val years = mutableListOf<Int>()
        // Both ends are included: 2020 to 2022 gives [2020, 2021, 2022]. A min year after the max
        // year gives an empty list.
        for (year in minDate.get(Calendar.YEAR)..maxDate.get(Calendar.YEAR)) {
            years.add(year)
        }
        return years
    }

    fun getMonthNames(context: Context): List<String> {
        val months = mutableListOf<String>()
        val calendar = Calendar.getInstance()
        // Starts at January of the current year. Each add advances one month and clamps the day,
        // so a 31st never skips over a shorter month.
        calendar.set(Calendar.MONTH, 0)

        repeat(12) {
            months.add(getMonthName(calendar, context))
            calendar.add(Calendar.MONTH, 1)
        }
        return months
    }

    fun getMonthsInRange(
        minDate: Calendar,
        maxDate: Calendar,
        currentDate: Calendar,
        context: Context,
    ): List<String> {
        val months = mutableListOf<Int>()

        // Month numbers are 0-based Calendar constants. When both dates are in the same year, only
        // the months between them are kept: March to May gives 2, 3, 4. Otherwise the list is cut
        // by whichever bound falls in currentDate's year. When neither bound does, all twelve
        // names are returned.
        when {
            minDate.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR) -> {
                for (month in minDate.get(Calendar.MONTH)..maxDate.get(Calendar.MONTH)) {
                    months.add(month)
                }
            }

            minDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) -> {
                for (month in minDate.get(Calendar.MONTH)..Calendar.DECEMBER) {
                    months.add(month)
                }
            }

            maxDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) -> {
                for (month in Calendar.JANUARY..maxDate.get(Calendar.MONTH)) {
                    months.add(month)
                }
            }

            else -> return getMonthNames(context)
        }

        val allMonths = getMonthNames(context)
        return months.map { allMonths[it] }
    }

    fun toCalendar(timeInMillis: Long): Calendar {
        // Uses the default time zone and locale, so the fields read from the result depend on
        // device settings.
        return Calendar.getInstance().apply {
            this.timeInMillis = timeInMillis
        }
    }
}
