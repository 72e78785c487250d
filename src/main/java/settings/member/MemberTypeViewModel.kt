/*
 * Maps radio-button IDs to a member-type string and exposes it as read-only LiveData. Checked IDs
 * other than the two handled leave the current value unchanged.
 */
package settings.member

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dormevio.android.dormevio.R

class MemberTypeViewModel (application: Application) : AndroidViewModel(application) {
    private val memberTypeData = MutableLiveData<String?>()
    val memberType: LiveData<String?> = memberTypeData

    /**
     * Uses setValue, so it must run on the main thread, for example from a radio group listener.
     */
    val onRadioChecked = { checkedId: Int ->
        when (checkedId) {
            R.id.aaBankMemberRadioButton -> memberTypeData.value = "motorclub bank member"
            R.id.aaMemberRadioButton -> memberTypeData.value = "motorclub member"
            else -> {}
        }
    }
}
