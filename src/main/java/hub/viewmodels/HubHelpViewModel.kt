/*
 * Loads two CMS-derived values once, each in its own viewModelScope coroutine started from init,
 * and each reads the showcase list from default shared preferences separately. faqLists is built
 * from the ACCOUNT_FAQ section, and welcomeMessage from the BANNERS section. Both are plain
 * nullable vars, so readers see null until the coroutines finish and get no notice when the values
 * change.
 */
package hub.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.help.content.HelpItem
import com.dormevio.android.dormevio.ui.hub.helper.ShowcaseHelper
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.CtaNavigation
import com.dormevio.android.dormevio.utils.TextHelper
import kotlinx.coroutines.launch

class HubHelpViewModel(application: Application) : AndroidViewModel(application) {
    var faqLists: List<HelpItem>? = null
    var welcomeMessage: String? = null

    init {
        loadFaqLists()
        loadWelcomeMessageDC()
    }

    private fun loadFaqLists() {
        viewModelScope.launch {
            val showcaseList = ShowcaseHelper.getShowcaseList(
                PreferenceManager.getDefaultSharedPreferences(getApplication()),
                getApplication()
            )
            val data = CtaNavigation.getParsedCmsData(showcaseList, CtaNavigation.CmsSection.ACCOUNT_FAQ, UserSession.getInstance())
            // Flattens group children and drops nulls at both levels. Groups [A(children [x,
            // null]), null, B(children null)] give [x].
            faqLists = data.map { it?.children }.flatMap { it?.filterNotNull() ?: emptyList() }
        }
    }

    private fun loadWelcomeMessageDC() {
        viewModelScope.launch {
            val showcaseList = ShowcaseHelper.getShowcaseList(
                PreferenceManager.getDefaultSharedPreferences(getApplication()),
                getApplication()
            )
            // Uses only the first child of the first banner named "EvdeDex". If there is none,
            // welcomeMessage stays null. The HTML is reduced to plain text.
            CtaNavigation.getParsedCmsData(showcaseList, CtaNavigation.CmsSection.BANNERS, UserSession.getInstance())
                .firstOrNull { it?.name == "EvdeDex" }
                ?.children
                ?.firstOrNull()
                ?.let { message ->
                    welcomeMessage = TextHelper.fromHtml(message.longDesc).toString()
                }
        }
    }

}
