/*
 * Checks that AppointmentInfo turns a JSON slot list into per-day groups sorted by start time,
 * drops slots in the past, and lays the days out in weeks starting on the configured first day. It
 * also checks that a selected slot reaches both the subscribed listener and selectedSlot. A slot
 * without a start time must make the constructor throw IllegalArgumentException.
 */
package app.appointment

import android.app.Application
import json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import scheduler.SchedulerOperations
import java.util.Calendar

/** The appointment list from the agent becomes the picker's days, slots and weeks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppointmentInfoTest {
    private val context = RuntimeEnvironment.getApplication()
    private val operations = object : SchedulerOperations {}

    /**
     * Epoch seconds for the given hour on a day offset from today, with the minute set to zero.
     * For example, seconds(2, 10) is ten o'clock two days ahead.
     */
    private fun seconds(daysAhead: Int, hour: Int): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, daysAhead)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
    }.timeInMillis / 1000

    /**
     * Every slot lasts 1800 seconds, half an hour.
     */
    private fun slot(id: String, start: Long) = """{"id":"$id","type":"slot","start":$start,"end":${start + 1800}}"""

    @Test
    fun slotsAreGroupedByDaySortedAndLaidOutInWeeks() {
        // The slots are out of order on purpose: "late" comes before "early" on the same day,
        // "other" falls two days later, and "past" is yesterday and must be dropped. That leaves
        // two days, with "early" before "late".
        val json = JsonObject(
            """{"title":"Book a call","firstDayOfTheWeek":"sun","slots":[
            ${slot("late", seconds(2, 10))},${slot("early", seconds(2, 9))},
            ${slot("other", seconds(4, 14))},${slot("past", seconds(-1, 9))}]}"""
        )
        val info = AppointmentInfo(context, json, operations)

        assertEquals("Book a call", info.title)
        assertEquals(2, info.slotsByDate.size)
        assertEquals(listOf("early", "late"), info.slotsByDate.values.first().map { it.id })
        assertEquals(listOf("other"), info.slotsByDate.values.last().map { it.id })

        val days = info.weeks.flatMap { it.days }
        // With firstDayOfTheWeek "sun", every week must start on a Sunday.
        assertTrue(info.weeks.all { it.days.first().calendarDay.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY })
        // Only the two days that still have slots count as active.
        assertEquals(2, days.count { it.isActive })

        var picked: AppointmentSlot? = null
        info.addSubscription(object : scheduler.SelectionListener {
            override fun onSelected(appointment: AppointmentSlot) {
                picked = appointment
            }
        })
        // The single slot of the later day is chosen, so picked and selectedSlot must both be that
        // slot.
        val chosen = info.slotsByDate.values.last().first()
        info.selectSlot(chosen)
        assertEquals(chosen, picked)
        assertEquals(chosen, info.selectedSlot)
    }

    @Test(expected = IllegalArgumentException::class)
    fun aSlotWithoutStartTimeRejectsTheList() {
        // The slot has only an id, no start.
        AppointmentInfo(context, JsonObject("""{"slots":[{"id":"x"}]}"""), operations)
    }
}
