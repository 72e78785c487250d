/*
 * A view model holding three live text values; only the details text is set here, from a string
 * resource.
 */
package app.ui.refresh

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/** Texts of the accident assist screen: the activity sets them, the binding shows them. */
class AccidentAssistHandler(application: Application) : AndroidViewModel(application) {
    /**
     * The getter names are fixed as getTitle and getSubtitle for Java and data binding callers.
     */
    @get:JvmName("getTitle") val titleText = MutableLiveData<String>()
    @get:JvmName("getSubtitle") val headerText = MutableLiveData<String>()
    val detailsHtml = MutableLiveData<String>()

    fun setDetailsText(resId: Int) = detailsHtml.setValue(getApplication<Application>().getString(resId))
}
