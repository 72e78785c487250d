/*
 * One process-wide stream: post pushes any object in, and toObservable gives each subscriber the
 * events of one class or its subclasses.
 */
package events

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Hands events from the screen or model that causes them to the screens that show their result. */
object EventBus {
    /**
     * Serialized so posts from several threads reach subscribers one at a time. A PublishSubject
     * replays nothing, so subscribers see only later posts.
     */
    private val events = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = events.onNext(event)

    fun <T : Any> toObservable(type: Class<T>): Observable<T> = events.ofType(type)
}
