/*
 * Schedules a VehicleRecord's renewal alarms twice and reads them back from Robolectric's shadow
 * AlarmManager, then cancels them. Dates are passed in the "/Date(millis)/" form the record holds.
 * The MOT date lies 30 days ahead, so both of its reminders fall in the future, while the
 * insurance date lies a day back and must give none. Each alarm is told apart by the TYPE_ID extra
 * on its PendingIntent.
 */
package com.dormevio.android.dormevio.device

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import app.model2.VehicleRecord
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** A vehicle's renewal dates become reminders: on the day at 08:00 and two weeks before. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VehicleAlarmSchedulerTest {
    @Test
    fun renewalRemindersAreScheduledOnceAndCancelledWithTheVehicle() {
        val context = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val motDue = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30)
        val vehicle = VehicleRecord("").apply {
            registration = "AB12CDE"
            localVehicleId = 3
            motDueDate = "/Date($motDue)/"
            insuranceRenewalDate = "/Date(${System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)})/"
        }

        VehicleAlarmScheduler.scheduleAllRenewalAlarms(context, vehicle)
        // The second call must replace the first call's alarms rather than add more; the exact
        // two-entry map below checks this.
        VehicleAlarmScheduler.scheduleAllRenewalAlarms(context, vehicle)

        // The on-the-day reminder is the due date with its hour set to 08 and its minute to 0; the
        // seconds and milliseconds are left as they are in motDue.
        val onTheDay = Calendar.getInstance().apply {
            timeInMillis = motDue
            set(Calendar.HOUR_OF_DAY, 8)
            set(Calendar.MINUTE, 0)
        }.timeInMillis
        // Keys each alarm by the TYPE_ID extra: 3 is the on-the-day reminder and 4 is the one two
        // weeks ahead.
        val scheduled = alarms.scheduledAlarms.associate {
            shadowOf(it.operation).savedIntent.getIntExtra("TYPE_ID", 0) to it.triggerAtTime
        }
        // The early reminder fires 14 days before the due date, which here means 30 − 14 = 16 days
        // from now; the past insurance date adds nothing.
        assertEquals(mapOf(3 to onTheDay, 4 to motDue - TimeUnit.DAYS.toMillis(14)), scheduled)
        // The request code packs two values: 3 shifted left 16 places, OR'd with 3, gives 196608 +
        // 3 = 196611.
        assertEquals((3 shl 16) or 3, shadowOf(alarms.scheduledAlarms.first { it.triggerAtTime == onTheDay }.operation).requestCode)

        VehicleAlarmScheduler.cancelAllAlarms(context, vehicle)
        // Cancelling the vehicle removes every alarm it had.
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
