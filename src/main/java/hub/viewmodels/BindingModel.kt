/*
 * Turns the prompt's button clicks into one-shot LiveData events that the screen observes.
 * primaryAction and secondaryAction are click handlers. Each wraps the given label in
 * SingleUseValue and posts it to enableNotificationsEvent or closeEvent, so an observer that
 * re-subscribes does not act on it twice.
 */
package hub.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dormevio.android.dormevio.utils.SingleUseValue

/**
 * The notification prompt's two buttons: the primary one asks to turn notifications on, the
 * secondary one closes the prompt. Each hands on the button's label for tracking.
 */
class BindingModel : ViewModel() {
    private val enableNotifications = MutableLiveData<SingleUseValue<String>>()
    val enableNotificationsEvent: LiveData<SingleUseValue<String>> = enableNotifications

    private val close = MutableLiveData<SingleUseValue<String>>()
    val closeEvent: LiveData<SingleUseValue<String>> = close

    /**
     * Setting value directly must happen on the main thread, where click handlers run.
     */
    val primaryAction: (String) -> Unit = { enableNotifications.value = SingleUseValue(it) }
    val secondaryAction: (String) -> Unit = { close.value = SingleUseValue(it) }
}
