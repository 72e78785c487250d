/*
 * Opens a link in the browser only while its screen is active.
 */
package helpers

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dormevio.android.dormevio.utils.BrowserUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Web pages opened from the vehicle screens. */
object VehicleHelper {

    /** Opens [url] while the screen is at least started; a disposed screen opens nothing. */
    fun openWebPage(url: String, context: Context, owner: LifecycleOwner, disposables: CompositeDisposable) {
        // Two conditions block the browser: a disposed subscription set, or a lifecycle below
        // STARTED, such as CREATED after onStop. Either one means the screen is no longer in a
        // state to hand off to another app.
        if (!disposables.isDisposed && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            BrowserUtils.openUrl(context, url)
        }
    }
}
