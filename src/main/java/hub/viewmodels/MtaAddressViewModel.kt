package hub.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.connectedcar.MtaAddressChangeResponse
import com.dormevio.android.aalib.retrofit.entities.connectedcar.UpdateMtaAddressRequest
import com.dormevio.android.aalib.retrofit.entities.connectedcar.UpdateMtaAddressResponse
import op.a_2
import qo.b_2
import to.f_2

class MtaAddressViewModel(application: Application) : AndroidViewModel(application) {

    private val disposables = ro.b_2()

    /**
     * Holds either the response or the Throwable, so observers must check the type. updateResult
     * works the same way.
     */
    val addressChangeResult = MutableLiveData<Any>()
    val updateResult = MutableLiveData<Any>()

    /**
     * Each call adds another entry to disposables. Results are delivered with postValue.
     */
    fun lookupAddress(addressLine: String, postCode: String) {
        disposables.a(APIManager.getInstance()!!.apiGateway.getMtaAddress(getApplication(), addressLine, postCode)
            .F(a_2.d())
            .u(b_2.c())
            .C(
                f_2 { onSuccess: MtaAddressChangeResponse -> addressChangeResult.postValue(onSuccess) },
                f_2 { onError: Throwable -> addressChangeResult.postValue(onError) }
            ))
    }

    fun updateMtaAddress(updateMtaAddressChangeRequest: UpdateMtaAddressRequest) {
        disposables.a(APIManager.getInstance()!!.apiGateway.updateMtaAddress(getApplication(), updateMtaAddressChangeRequest)
            .F(a_2.d())
            .u(b_2.c())
            .C(
                f_2 {
                    onSuccess: UpdateMtaAddressResponse -> updateResult.postValue(onSuccess)
                },
                f_2 { onError: Throwable -> updateResult.postValue(onError) }
            ))
    }

    /**
     * After disposal this ViewModel is not used again. The check skips disposing twice.
     */
    override fun onCleared() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        super.onCleared()
    }
}
