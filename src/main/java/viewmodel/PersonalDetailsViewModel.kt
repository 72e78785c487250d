/*
 * Builds a request from the membership details held by MembershipHelper and the hard-of-hearing
 * SMS setting, and sends it on an IO thread. Only a successful answer leads to storing the details
 * and posting the update event.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import app.membership.MembershipHelper
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.SetPersonalDetailsRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.SetPersonalDetailsResponse
import com.dormevio.android.dormevio.AppPreferences
import events.EventBus
import events.PersonalDetailsUpdated
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/** Sends the member's stored personal details to the back end. */
class PersonalDetailsViewModel : ViewModel() {

    /**
     * A successful save also keeps the details on the device and is posted as [PersonalDetailsUpdated]
     * for the screens that show them.
     */
    fun savePersonalDetails(): Single<SetPersonalDetailsResponse> {
        // The details are read when savePersonalDetails is called, not when the Single is
        // subscribed.
        val details = MembershipHelper.getMembershipDetails()
        // Throws NullPointerException here if APIManager has no instance yet.
        return APIManager.getInstance()!!.aaMobileApi.setPersonalDetails(
            SetPersonalDetailsRequest(details.membershipNo, details.title, details.firstName, details.lastName,
                details.email, details.phone, AppPreferences.isHardOfHearingSms())
        )
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                // The details are saved before the event is posted, and neither happens on an
                // error.
                MembershipHelper.saveMembershipDetails()
                EventBus.post(PersonalDetailsUpdated(it))
            }
    }
}
