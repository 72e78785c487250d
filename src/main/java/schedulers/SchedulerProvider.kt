/*
 * Central source of RxJava schedulers. io, background, scheduler and getScheduler all return the
 * shared io pool, and mainThread returns the Android main-thread scheduler. @JvmStatic lets Java
 * call them as static methods.
 */
package schedulers

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The RxJava schedulers the app subscribes and observes on: blocking work (network, database)
 * on the io pool, results for the views on the main thread.
 */
object SchedulerProvider {

    @JvmStatic
    fun io(): Scheduler = Schedulers.io()

    val io: Scheduler
        get() = io()

    @JvmStatic
    fun background(): Scheduler = io()

    @JvmStatic
    fun scheduler(): Scheduler = io()

    @JvmStatic
    fun getScheduler(): Scheduler = io()

    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
