package com.dormevio.android.dormevio.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Dates as the app keeps them: epoch milliseconds, stored as text where preferences hold them. */
object DateUtils {

    @JvmStatic
    fun addOneDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        add(Calendar.DAY_OF_MONTH, 1)
    }.time

    /** Calendar days from today to the given time; negative once it has passed. */
    @JvmStatic
    fun daysUntil(millis: Long): Int = DateTimeUtils.daysUntil(millis)

    /** Milliseconds written as text; 0 when there is no date. */
    @JvmStatic
    fun parseTimeMillis(time: String?): Long = time?.trim()?.toLongOrNull() ?: 0L

    /** The date of the given milliseconds text, as day, month and year. */
    @JvmStatic
    fun formatDate(time: String?): String =
        SimpleDateFormat("dd/MM/yyyy", Locale.UK).format(Date(parseTimeMillis(time)))

    /** The time left until the given expiry, as hours and minutes; empty once it has passed. */
    @JvmStatic
    fun remainingTimeText(expires: String?): String {
        val left = parseTimeMillis(expires) - System.currentTimeMillis()
        if (left <= 0) return ""
        val minutes = TimeUnit.MILLISECONDS.toMinutes(left) + 1
        return String.format(Locale.UK, "%d:%02d", minutes / 60, minutes % 60)
    }
}
