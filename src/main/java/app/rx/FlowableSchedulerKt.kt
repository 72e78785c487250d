package app.rx

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import pipeline.Pipeline
import kotlinx.coroutines.rx3.asCoroutineDispatcher
import kotlinx.coroutines.rx3.asFlowable
import schedulers.SchedulerProvider

/**
 * [Scheduler] starting point of the returned [Flowable] will be specified by
 * [scheduler] parameter.
 */
fun <T : Any> Pipeline<T>.rxFlowable(
    scheduler: Scheduler
): Flowable<T> = flow()
    .asFlowable(scheduler.asCoroutineDispatcher())


/**
 * [Scheduler] starting point of the returned [Flowable] will be specified by
 * [scheduler] parameter. Default value is [SchedulerProvider.io].
 * Only first value of [Flowable] or Error will be returned.
 */
fun <T : Any> Pipeline<T>.rxFirstOrError(
    scheduler: Scheduler = SchedulerProvider.io()
): Single<T> = rxFlowable(scheduler)
    .firstOrError()
