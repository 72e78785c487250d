/*
 * Turns an upgrade-availability response into state code 11 when isSBCustomer is set and 0
 * otherwise, for use as an RxJava map function.
 */
package app.viewmodel

import com.dormevio.android.aalib.retrofit.entities.universal.UpgradeAvailableResponse
import io.reactivex.rxjava3.functions.Function as ThrowingFunction

internal object SbCustomerMapper : ThrowingFunction<UpgradeAvailableResponse, Int> {
    override fun apply(response: UpgradeAvailableResponse): Int {
        return if (response.isSBCustomer) {
            11
        } else {
            0
        }
    }
}
