package app.viewmodel

import com.dormevio.android.aalib.retrofit.entities.universal.UpgradeAvailableResponse
import functions.ThrowingFunction

internal object SbCustomerMapper : ThrowingFunction<UpgradeAvailableResponse, Int> {
    override fun apply(response: UpgradeAvailableResponse): Int {
        return if (response.isSBCustomer) {
            11
        } else {
            0
        }
    }
}
