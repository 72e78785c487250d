package com.dormevio.android.dormevio.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.deserializers.RenewalCustomerDetailsDeserializer.RenewalError
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalCustomerDetails
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.ui.account.UserSession
import io.reactivex.rxjava3.core.Observable
import retrofit2.HttpException
import java.io.IOException

class RenewalsJobService(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        return syncRenewals()
    }

    fun syncRenewals(): Result {
        val userSession = UserSession.getInstance()
        // The counter lives in the companion object, so it is reset for each sync or earlier
        // retries would use up the three allowed.
        retryCount = 0
        // Users who are signed out, have access level 1 or have renewals disabled get the stored
        // list cleared instead.
        if (userSession.isSignedInLevel && userSession.accessLevel != 1 && AADefaultPreferences.areRenewalsEnabled(applicationContext)) {
            val renewalDetails = try {
                APIManager.getInstance()!!
                .apiGateway
                .getRenewals2(applicationContext)
                // A "202" renewal error means the details are not ready yet: retry up to 3 times
                .retryWhen { errors: Observable<Throwable> ->
                    errors.flatMap { error: Throwable ->
                        if (error is RenewalError && error.message == "202" && retryCount < 3) {
                            // Emitting the error resubscribes, so "202" allows at most 3 extra
                            // attempts (4 calls in all). A fourth "202" or any other error goes to
                            // onErrorResumeNext.
                            retryCount++
                            Observable.just(error)
                        } else {
                            Observable.error<RenewalError>(error)
                        }
                    }
                }.onErrorResumeNext { error: Throwable ->
                        if (error is HttpException) {
                            // A 412 also clears the stored details. Other errors are replaced by
                            // an empty details object, so the worker carries on, except a network
                            // failure or a server error, which is passed on so the work is retried.
                            if (error.code() == 412) {
                                AADefaultPreferences.setRenewalDetails(
                                    applicationContext, emptyList()
                                )
                            } else if (error.code() >= 500) {
                                return@onErrorResumeNext Observable.error<RenewalCustomerDetails>(error)
                            }
                        } else if (error is IOException) {
                            return@onErrorResumeNext Observable.error<RenewalCustomerDetails>(error)
                        }
                        Observable.just(RenewalCustomerDetails())
                    }
                .blockingLast()
            } catch (e: RuntimeException) {
                return Result.retry()
            }
            // Only policies whose next action is "continue" are kept. A missing cover drops the
            // policy, and a null list stores an empty one.
            val filteredRenewalsList = renewalDetails.policyList?.filter {
                return@filter it.policyCover?.nextAction == "continue"
            } ?: listOf()

            AADefaultPreferences.setRenewalDetails(applicationContext, filteredRenewalsList)

        } else {
            AADefaultPreferences.setRenewalDetails(
                applicationContext, listOf()
            )
        }
        // Success is returned on every path except a network failure or a server error, which
        // retry.
        return Result.success()
    }

    companion object {
        private var retryCount = 0
    }
}
