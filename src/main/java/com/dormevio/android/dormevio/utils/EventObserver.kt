package com.dormevio.android.dormevio.utils

import androidx.lifecycle.Observer

/**

An [Observer] for [SingleUseValue] events, simplifying the pattern of checking if the event's content has
already been handled.

[handleEvent] is *only* called if the event's contents has not been handled.*/
class EventObserver<T>(private val handleEvent: (T) -> Unit) : Observer<SingleUseValue<T>> {

    override fun onChanged(event: SingleUseValue<T>) {
        // takeOnce yields null once the value has been taken, so a redelivered event is ignored.
        event.takeOnce()?.let { handleEvent(it) }
    }
}
