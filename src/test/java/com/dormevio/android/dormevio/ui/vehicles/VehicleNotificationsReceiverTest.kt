/*
 * Sends broadcasts straight to VehicleNotificationsReceiver and VehicleAddReciever and counts the
 * notifications held by the shadow NotificationManager. The first test stores two vehicles whose
 * MOT dates are 1 and 31 days away, and expects a notification only for the nearer one. The second
 * test signs a member in with no vehicle and expects the save-a-vehicle prompt. It then stores a
 * vehicle for that member and expects no prompt. The receivers may post late, so each test loops:
 * it idles the main looper and sleeps while nothing has been posted.
 */
package com.dormevio.android.dormevio.ui.vehicles

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.help.content.LoginService
import app.model2.VehicleRecord
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.signin.VehicleAddReciever
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The reminders' alarms: the MOT two weeks ahead, shown only once that time has come, and the prompt to save a vehicle. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class VehicleNotificationsReceiverTest {
    /** The app's database as a new process opens it; an earlier test may have closed the shared one. */
    @org.junit.Before
    fun openDatabase() {
        // Setting the static instance field to null makes the next getInstance open a new
        // database.
        com.dormevio.android.dormevio.datasource.AADatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun reminderDueTomorrowIsNotifiedAndOneNextMonthIsNot() {
        val context = RuntimeEnvironment.getApplication()
        val now = System.currentTimeMillis()
        // MOT dates use the "/Date(millis)/" form. This one is 1 day from now and the next is 31
        // days, on either side of the reminder window.
        val tomorrow = VehicleRecord(UserSession.getInstance().memberId).apply { registration = "RM01DUE"; motDueDate = "/Date(${now + TimeUnit.DAYS.toMillis(1)})/" }
        val nextMonth = VehicleRecord(UserSession.getInstance().memberId).apply { registration = "RM02DUE"; motDueDate = "/Date(${now + TimeUnit.DAYS.toMillis(31)})/" }
        AADatabase.getInstance(context).getVehicleDao().insertVehicles(listOf(tomorrow, nextMonth))

        for ((id, reg) in listOf(1 to "RM01DUE", 2 to "RM02DUE")) {
            // Each broadcast carries its own notification id, 1 or 2, together with the
            // registration and TYPE_ID 4.
            context.sendBroadcast(Intent(context, VehicleNotificationsReceiver::class.java)
                .putExtra("NOTIFICATION_ID", id).putExtra("VEHICLE_REG", reg).putExtra("TYPE_ID", 4))
        }
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Up to 100 rounds, with a 20 ms sleep only while no notification has been posted, so the
        // wait lasts about 2 seconds at most.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (notifications.size() == 0) Thread.sleep(20)
        }
        assertEquals(1, notifications.size())
        // Notification id 1 must belong to RM01DUE, which is read back from the extra on its
        // content intent.
        assertEquals("RM01DUE", notifications.getNotification(1).contentIntent.let { shadowOf(it).savedIntent.getStringExtra("VEHICLE_REG") })
    }

    /** The alarm sign-in sets for a member with no vehicle, delivered as AlarmManager does: it asks them to save one, unless they have meanwhile. */
    @Test
    fun theAddAVehicleAlarmPromptsOnlyAMemberStillWithoutAVehicle() {
        val context = RuntimeEnvironment.getApplication()
        UserSession.getInstance().applyLoginResult(LoginService.AuthSession(listOf("s=1"), "c=1", "member-4", "token", "Dan"), true)
        // The access level is set to 1 for this test and put back to 0 at the end.
        UserSession.getInstance().setAccessLevel(1)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifications = shadowOf(manager)
        val fire = {
            context.sendBroadcast(Intent(context, VehicleAddReciever::class.java))
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); if (notifications.size() == 0) Thread.sleep(20) }
        }

        fire()
        val prompt = notifications.getNotification(4)
        assertEquals(context.getString(R.string.save_vehicle_prompt_message), prompt.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(VehiclesHomeActivity::class.java.name, shadowOf(prompt.contentIntent).savedIntent.component?.className)

        // cancelAll empties the shadow, so the second firing is counted from zero.
        manager.cancelAll()
        AADatabase.getInstance(context).getVehicleDao().insertVehicles(listOf(VehicleRecord("member-4").apply { registration = "AB12CDE" }))
        fire()
        // With a vehicle now stored for member-4, the same alarm posts nothing.
        assertEquals(0, notifications.size())
        // UserSession is shared, so the level is restored. This line is skipped if an assertion
        // above fails.
        UserSession.getInstance().setAccessLevel(0)
    }
}
