/*
 * Keeps a per-member timestamp and logged-in flag in AccountRepository. snooze moves the timestamp
 * one day ahead, and observeFlag reads the record, decides whether the block has ended, writes the
 * record back and emits that decision. Both wrap their work in defer, so the repository is touched
 * only on subscription.
 */
package app.activation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.rewards.AccountRepository
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.account.UserSession
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Single
import java.util.Calendar
import java.util.Locale
import schedulers.SchedulerProvider


class SnoozeViewModel(application: Application) : AndroidViewModel(application) {

    private var prefsStore : AccountRepository = AccountRepository(AADatabase.getInstance(application))

    private fun extendByDay(viewModel: SnoozeViewModel): CompletableSource {
        // Adds one calendar day in the UK locale and stores epoch millis, so 10:00 today becomes
        // 10:00 tomorrow. The logged-in flag is also written as true.
        val tomorrowRightNow = Calendar.getInstance(Locale.UK)
        tomorrowRightNow.add(Calendar.DAY_OF_MONTH, 1)

        viewModel.prefsStore.updateSmartDeviceAccount(UserSession.getInstance().getMemberId(), tomorrowRightNow.getTimeInMillis(), true)
        // The repository write above is synchronous, so this only signals completion. Exceptions
        // it throws are swallowed by onErrorComplete in snooze.
        return Single.just(true).ignoreElement()
    }

    private fun readAndClearFlag(viewModel: SnoozeViewModel): SingleSource<Boolean> {
        val memberId = UserSession.getInstance().getMemberId()
        val settings = viewModel.prefsStore.getAccountRecord(memberId)

        var exitActivationOrRemove = false
        var clearTimeStampAndDoLogin : Boolean

        if (!settings.isLoggedIn) {
            clearTimeStampAndDoLogin = true
            settings.isLoggedIn = true
        } else
            clearTimeStampAndDoLogin = false

        // The result is true when the record was not logged in, or when a nonzero timestamp has
        // passed. For example, timestamp 1000 at time 2000 resets the timestamp to 0 and returns
        // true, while timestamp 0 on a logged-in record returns false. In every case the record
        // ends up logged in.
        if (settings.timestamp == 0L || System.currentTimeMillis() < settings.timestamp) {
            // Do Nothing, Do Not block. Continue Operation as normal.
        } else {
            clearTimeStampAndDoLogin = true
            settings.timestamp = 0L
        }

        if (clearTimeStampAndDoLogin)
            exitActivationOrRemove = true

        // The record is written back on every call, even when nothing changed.
        viewModel.prefsStore.updateSmartDeviceAccount(memberId, settings.timestamp, settings.isLoggedIn)
        return Single.just(exitActivationOrRemove)
    }

    fun snooze() {

        Completable.defer { extendByDay(this@SnoozeViewModel) }.onErrorComplete()
                .subscribeOn(SchedulerProvider.scheduler())
                .observeOn(SchedulerProvider.scheduler())
                .subscribe()

    }

    fun observeFlag(): Single<Boolean> {
        // defer makes the read and write happen at subscription time, not when observeFlag is
        // called.
        return Single.defer<Boolean> { readAndClearFlag(this@SnoozeViewModel) }
    }


}
