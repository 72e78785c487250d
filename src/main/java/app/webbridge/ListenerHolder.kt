/*
 * Base for payloads that name their listener type and deliver themselves to it.
 */
package app.webbridge

import java.util.EventListener
import kotlin.reflect.KClass

abstract class ListenerHolder<T: EventListener>(val listener: KClass<T>) {

    abstract fun dispatch(item: T)
}
