package com.dormevio.android.dormevio.workers

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import app.membership.MembershipHelper
import app.rewards.VehicleRepository
import com.dormevio.android.dormevio.datasource.AADatabase
import io.reactivex.rxjava3.core.Single

/**
 * Brings the member's stored vehicles up to date with the server; onboarding runs it once and
 * then weekly. The repository stores the synced vehicles and schedules their renewal alarms.
 */
class VehicleUpdateJobService(context: Context, workerParams: WorkerParameters) :
    RxWorker(context, workerParams) {

    override fun createWork(): Single<Result> =
        VehicleRepository(AADatabase.getInstance(applicationContext))
            .loadVehicles(applicationContext, MembershipHelper.getMembershipDetails(), true)
            .map { Result.success() }
            // A failed sync leaves the stored vehicles as they were; the next period tries again.
            .onErrorReturn { Result.failure() }
}
