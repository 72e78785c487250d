/*
 * Turns a customer and policy into a membership state exposed through LiveData. loadMembership
 * derives updated membership details, refreshes the session's access level and loads vehicles on
 * an IO scheduler unless the policy type is "EBC". It then runs VehicleSyncHandler for side
 * effects before posting Success or Error on the main thread. That handler calls
 * loadRenewalDetails, which blocks on the renewals request, retries a "202" RenewalError, falls
 * back to an empty result on other errors, and stores only policies whose next action is
 * "continue".
 */
package app.login

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.membership.MembershipHelper
import app.model2.VehicleRecord
import app.rewards.VehicleRepository
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.deserializers.RenewalCustomerDetailsDeserializer
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Customer
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Policy
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalCustomerDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalPolicy
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.signin.VehicleAddReciever
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.NotificationUtils
import com.dormevio.android.dormevio.widget.ConnectedCarWidgetProvider
import com.dormevio.android.dormevio.widget.WidgetProvider
import com.dormevio.android.dormevio.workers.AAGCMRegistrationJobService
import com.dormevio.android.dormevio.workers.GroupBenefitService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.HttpException
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger
import java.util.stream.Collectors

class MembershipViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Written only by the loadMembership subscriber; nothing is posted when loadMembership returns
     * early.
     */
    val state = MutableLiveData<MembershipState>()
    private val disposables = CompositeDisposable()
    private val repository: VehicleRepository

    sealed class MembershipState {
        data class Success(
            val membershipDetails: SignInDetails? = null,
            val vehicleList: List<VehicleRecord>? = null
        ) : MembershipState()

        data class Error(
            val throwable: Throwable
        ) : MembershipState()
    }

    init {
        repository = VehicleRepository(AADatabase.getInstance(application))
    }

    /**
     * Does nothing, and posts no state, when hmLiveData is null or MembershipHelper returns no
     * update. The first-signed-in time is rewritten on every successful update.
     */
    fun loadMembership(membership: Customer?, hmLiveData: Policy?) {
        val isEnabled = UserSession.getInstance()
        if (hmLiveData != null) {
            val update = MembershipHelper.updateMembershipFromPolicy(membership, hmLiveData)
            if (update != null) {
                AppPreferences.setFirstSignedInTime(System.currentTimeMillis())
                isEnabled.updateAccessLevel(MembershipHelper.getMembershipDetails())

                // For "EBC" the vehicle lookup is skipped, and an empty list flows through the
                // same handler, so the empty-list reminder check still runs.
                val source =
                    if (update.policyTypeOrEmpty == "EBC") Single.just<List<VehicleRecord>>(
                        emptyList()
                    )
                    else repository.loadVehicles(getApplication(), update, true)

                disposables.add(
                    source
                        .subscribeOn(Schedulers.io())
                        .flatMap(VehicleSyncHandler(isEnabled, this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { vehicleList -> state.postValue(MembershipState.Success(update, vehicleList)) },
                            { error -> state.postValue(MembershipState.Error(error)) }
                        )
                )
            }
        }
    }

    /**
     * Повторяет запрос до 3 раз, если пришла ошибка RenewalError с сообщением "202".
     */
    private class RenewalRetryHandler(
        private val renewalRetryCount: AtomicInteger
    ) : Function<Observable<Throwable>, ObservableSource<*>> {

        /**
         * retryWhen resubscribes when this stream emits and fails when it errors. The counter is
         * created per loadRenewalDetails call, so a "202" RenewalError is retried at most three
         * times (four attempts) before it reaches RenewalFallback.
         */
        override fun apply(errorStream: Observable<Throwable>): ObservableSource<*> {
            return errorStream.flatMap { throwable ->
                if (throwable is RenewalCustomerDetailsDeserializer.RenewalError &&
                    throwable.message == "202" &&
                    renewalRetryCount.get() < 3
                ) {
                    renewalRetryCount.addAndGet(1)
                    Observable.just<Throwable>(throwable)
                } else {
                    Observable.error<Throwable>(throwable)
                }
            }
        }
    }

    /**
     * Обрабатывает случай, когда HTTP-ответ равен 412.
     * При любой ошибке возвращает пустой результат.
     */
    private class RenewalFallback(
        private val context: Context
    ) : Function<Throwable, ObservableSource<out RenewalCustomerDetails>> {

        /**
         * Every error, including a "202" after retries run out, becomes one empty
         * RenewalCustomerDetails. A 412 also clears the stored renewal list first.
         */
        override fun apply(throwable: Throwable): ObservableSource<out RenewalCustomerDetails> {
            // Если сервер вернул 412, очищаем данные и возвращаем пустой результат
            if (throwable is HttpException && throwable.code() == 412) {
                AADefaultPreferences.setRenewalDetails(context, emptyList())
            }
            return Observable.just(RenewalCustomerDetails())
        }
    }

    private object ContinuePolicyFilter : (RenewalPolicy) -> Boolean {

        override fun invoke(renewalPolicy: RenewalPolicy): Boolean {
            val policyCover = renewalPolicy.policyCover
            // A null policyCover, or any nextAction other than exactly "continue", excludes the
            // policy.
            return policyCover?.nextAction == "continue"
        }
    }

    /**
     * Обработчик синхронизации автомобилей.
     * Выполняет побочные эффекты (регистрация, уведомления) после загрузки автомобилей.
     */
    private class VehicleSyncHandler(
        private val isEnabled: UserSession,
        private val viewModel: MembershipViewModel
    ) : Function<List<VehicleRecord>, SingleSource<List<VehicleRecord>>> {

        /**
         * Returns the list unchanged, so everything else here is a side effect. An exception
         * thrown by any step becomes the Error state.
         */
        override fun apply(vehicleList: List<VehicleRecord>): SingleSource<List<VehicleRecord>> {
            val application = viewModel.getApplication<Application>()

            // Если действие 7 разрешено и список автомобилей пуст — ставим напоминание через 7 дней
            if (ActionAvailability().isActionAllowed(
                    isEnabled,
                    7
                ) && vehicleList.isEmpty()) {
                viewModel.scheduleRenewalReminder()
            }

            // Регистрация push-уведомлений
            AAGCMRegistrationJobService.register(application)

            // Загрузка обновленной информации о продлении
            viewModel.loadRenewalDetails()


            if (ActionAvailability().isActionAllowed(
                    isEnabled,
                    5
                )) {
                GroupBenefitService.schedule(application)
            }

            // Обновление виджетов
            WidgetProvider.sendUpdateBroadcast(application)
            ConnectedCarWidgetProvider.Companion.updateAll(application)

            return Single.just(vehicleList)
        }
    }

    private fun scheduleRenewalReminder() {
        val notificationTime = Calendar.getInstance()
        // Targets seven days ahead at 19:00 local time but keeps the current seconds and
        // milliseconds. For example, a call at 10:15:30 on the 3rd gives 19:00:30 on the 10th.
        notificationTime.add(Calendar.DAY_OF_MONTH, 7)
        notificationTime.set(Calendar.HOUR_OF_DAY, 19)
        notificationTime.set(Calendar.MINUTE, 0)

        val alarmManager = getApplication<Application>()
            .getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent = NotificationUtils.getBroadcastPendingIntent(
            getApplication(),
            Intent(getApplication(), VehicleAddReciever::class.java),
            2
        )

        // Lets the wake-up alarm fire during Doze, though the system may delay it.
        alarmManager.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            notificationTime.timeInMillis,
            intent
        )
    }

    fun loadRenewalDetails() {
        val isEnabled = UserSession.getInstance()
        val renewalRetryCount = AtomicInteger()
        val context = getApplication<Application>().applicationContext

        // Renewals are requested only for a signed-in session whose access level is not 1 and that
        // has renewals enabled. Otherwise result is null and the stored list is overwritten with
        // an empty one.
        val result = if (isEnabled.isSignedInLevel &&
            isEnabled.accessLevel != 1 &&
            AADefaultPreferences.areRenewalsEnabled(context)
        ) {
            // blockingLast waits on the calling thread for the final emission. A null APIManager
            // or gateway leaves result null.
            APIManager.getInstance()?.apiGateway
                ?.getRenewals2(context)
                ?.retryWhen(RenewalRetryHandler(renewalRetryCount))
                ?.onErrorResumeNext(RenewalFallback(context))
                ?.blockingLast()
        } else {
            null
        }

        // A null result or a null policy list yields null here, which is stored as an empty list.
        val activePolicies = result?.policyList?.stream()?.filter(ContinuePolicyFilter)?.collect(Collectors.toList())

        AADefaultPreferences.setRenewalDetails(
            context,
            activePolicies ?: emptyList()
        )
    }

    /**
     * Disposing cancels any loadMembership chain still running, so no state is posted after the
     * view model is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

}
