package app.activation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.rewards.AccountRepository
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.account.UserSession
import io.reactivex.rxjava3.core.b_2
import io.reactivex.rxjava3.core.c0_2
import io.reactivex.rxjava3.core.d_2
import io.reactivex.rxjava3.core.y_2
import java.util.Calendar
import java.util.Locale
import schedulers.SchedulerProvider


class SnoozeViewModel(application: Application) : AndroidViewModel(application) {

    private var prefsStore : AccountRepository = AccountRepository(AADatabase.getInstance(application))

    /**
     * Stores now plus one calendar day, marked logged in. For example, 10:00 on the 5th becomes
     * 10:00 on the 6th.
     */
    private fun extendByDay(viewModel: SnoozeViewModel): d_2 {
        val tomorrowRightNow = Calendar.getInstance(Locale.UK)
        tomorrowRightNow.add(Calendar.DAY_OF_MONTH, 1)

        viewModel.prefsStore.updateSmartDeviceAccount(UserSession.getInstance().getMemberId(), tomorrowRightNow.getTimeInMillis(), true)
        return y_2.s(true).r()
    }

    /**
     * Emits true when the member was not logged in or the stored timestamp has passed. The record
     * is always written back with logged in set.
     */
    private fun readAndClearFlag(viewModel: SnoozeViewModel): c0_2<Boolean> {
        val memberId = UserSession.getInstance().getMemberId()
        val settings = viewModel.prefsStore.getAccountRecord(memberId)

        var exitActivationOrRemove = false
        var clearTimeStampAndDoLogin : Boolean

        if (!settings.isLoggedIn) {
            clearTimeStampAndDoLogin = true
            settings.setLoggedIn(true)
        } else
            clearTimeStampAndDoLogin = false

        // A timestamp of 0 means no snooze. A future one means the snooze is still running.
        if (settings.getTimestamp() == 0L || System.currentTimeMillis() < settings.getTimestamp()) {
            // Do Nothing, Do Not block. Continue Operation as normal.
        } else {
            clearTimeStampAndDoLogin = true
            // An expired timestamp is reset to 0, so later reads treat it as no snooze.
            settings.setTimestamp(0L)
        }

        if (clearTimeStampAndDoLogin)
            exitActivationOrRemove = true

        viewModel.prefsStore.updateSmartDeviceAccount(memberId, settings.getTimestamp(), settings.isLoggedIn)
        return y_2.s(exitActivationOrRemove)
    }

    fun snooze() {

        b_2.f { extendByDay(this@SnoozeViewModel) }.l()
                .q(SchedulerProvider.scheduler())
                .k(SchedulerProvider.scheduler())
                .n()

    }

    fun observeFlag(): y_2<Boolean> {
        return y_2.e<Boolean> { readAndClearFlag(this@SnoozeViewModel) }
    }


}
