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
     * Null until loadProductLists finishes, so productsState evaluated earlier passes null.
     */
    private var products: List<NavGroup>? = null

    init {
        loadProductLists()
    }

    val userTypeState = ResettableLazy { UserSession.getInstance() }

    val productsState = ResettableLazy {
        CtaNavigation.getParsedCmsData(
            products,
            CtaNavigation.CmsSection.ACCOUNT_PRODUCTS,
            userTypeState.value
        )
    }

    private fun loadProductLists() {
        viewModelScope.launch {
            products = ShowcaseHelper.getShowcaseList(
                PreferenceManager.getDefaultSharedPreferences(getApplication()),
                getApplication()
            )
        }
    }

    /**
     * products is replaced asynchronously. A productsState read before the new load finishes
     * recomputes from the earlier list.
     */
    fun refresh() {
        userTypeState.reset()
        loadProductLists()
        productsState.reset()
    }
}
