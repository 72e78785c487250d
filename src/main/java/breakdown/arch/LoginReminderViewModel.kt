/*
 * Supplies a view with a title and an HTML-rendered body taken from CMS data, and relays two user
 * actions as one-shot events. On creation, a viewModelScope coroutine reads the showcase list from
 * default shared preferences and takes the parsed BREAKDOWN section for the current session. It
 * then uses the first child of that section's first entry; if any level is missing, neither text
 * is posted. dismiss and confirm each post a new SingleUseValue per call.
 */
package breakdown.arch

import android.app.Application
import android.text.Spanned
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.hub.helper.ShowcaseHelper
import com.dormevio.android.dormevio.utils.CtaNavigation
import com.dormevio.android.dormevio.utils.SingleUseValue
import com.dormevio.android.dormevio.utils.TextHelper
import kotlinx.coroutines.launch

class LoginReminderViewModel(app: Application) : AndroidViewModel(app) {

    private val dismissEvent = MutableLiveData<SingleUseValue<Unit>>()
    val dismissEventLiveData: LiveData<SingleUseValue<Unit>> = dismissEvent

    private val confirmEvent = MutableLiveData<SingleUseValue<Unit>>()
    val confirmEventLiveData: LiveData<SingleUseValue<Unit>> = confirmEvent

    private val titleText = MutableLiveData<String>()
    val titleTextLiveData: LiveData<String> = titleText

    private val bodyText = MutableLiveData<Spanned?>()
    val bodyTextLiveData: LiveData<Spanned?> = bodyText

    init {
        // postValue lets the texts be set from the coroutine whatever thread it runs on.
        viewModelScope.launch {
            val application = getApplication<Application>()
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
            val showcaseList = ShowcaseHelper.getShowcaseList(sharedPreferences, application)
            val parsedCmsData = CtaNavigation.getParsedCmsData(
                showcaseList,
                CtaNavigation.CmsSection.BREAKDOWN,
                UserSession.getInstance()
            )
            parsedCmsData.firstOrNull()?.let {
                it.children?.let { children ->
                    children.firstOrNull()?.let {helpItem ->
                        bodyText.postValue(TextHelper.fromHtml(helpItem.longDesc))
                        // A missing title is posted as an empty string.
                        titleText.postValue(helpItem.title ?: "")
                    }
                }
            }
        }
    }

    fun dismiss() = dismissEvent.postValue(SingleUseValue(Unit))

    fun confirm() = confirmEvent.postValue(SingleUseValue(Unit))
}
