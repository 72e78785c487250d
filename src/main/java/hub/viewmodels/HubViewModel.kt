/*
 * Holds a showcase list loaded in a coroutine and two ResettableLazy values: the user session, and
 * ACCOUNT_PRODUCTS data parsed from that list for that session. productsState reads both products
 * and userTypeState.value, so each must be reset to be read again after its input changes.
 */
package hub.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.help.content.NavGroup
import com.dormevio.android.dormevio.ui.hub.helper.ShowcaseHelper
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.CtaNavigation
import com.dormevio.android.dormevio.utils.ResettableLazy
import kotlinx.coroutines.launch

class HubViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Null until the coroutine assigns it, and productsState passes it to getParsedCmsData as it
     * stands.
     */
    private var products: List<NavGroup>? = null

    val userTypeState = ResettableLazy { UserSession.getInstance() }

    val productsState = ResettableLazy {
        CtaNavigation.getParsedCmsData(
            products,
            CtaNavigation.CmsSection.ACCOUNT_PRODUCTS,
            userTypeState.value
        )
    }

    init {
        loadProductLists()
    }

    private fun loadProductLists() {
        viewModelScope.launch {
            products = ShowcaseHelper.getShowcaseList(
                PreferenceManager.getDefaultSharedPreferences(getApplication()),
                getApplication()
            )
            // Runs after the assignment, so the reset follows the arrival of the new list.
            productsState.reset()
        }
    }

    /**
     * products is replaced asynchronously. productsState is reset again once the new list arrives.
     */
    fun refresh() {
        userTypeState.reset()
        loadProductLists()
        productsState.reset()
    }
}
