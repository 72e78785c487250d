/*
 * Runs two API gateway calls on the io scheduler and hands each outcome to its own
 * MutableLiveData. A LiveData receives either the response or the Throwable, so observers must
 * check the type. Every subscription goes into one CompositeDisposable, which onCleared disposes,
 * so pending calls are dropped once the ViewModel is cleared.
 */
package hub.viewmodels

import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.connectedcar.MtaAddressChangeResponse
import com.dormevio.android.aalib.retrofit.entities.connectedcar.UpdateMtaAddressRequest
import com.dormevio.android.aalib.retrofit.entities.connectedcar.UpdateMtaAddressResponse
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer

class MtaAddressViewModel(application: Application) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()

    /**
     * Holds an MtaAddressChangeResponse on success or a Throwable on failure. updateResult works
     * the same way with UpdateMtaAddressResponse.
     */
    val addressChangeResult = MutableLiveData<Any>()
    val updateResult = MutableLiveData<Any>()

    fun lookupAddress(addressLine: String, postCode: String) {
        // getInstance()!! throws if APIManager has no instance. postValue coalesces values, so if
        // two results arrive before the main thread runs, observers see only the last.
        disposables.add(APIManager.getInstance()!!.apiGateway.getMtaAddress(getApplication(), addressLine, postCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { onSuccess: MtaAddressChangeResponse -> addressChangeResult.postValue(onSuccess) },
                Consumer { onError: Throwable -> addressChangeResult.postValue(onError) }
            ))
    }

    fun updateMtaAddress(updateMtaAddressChangeRequest: UpdateMtaAddressRequest) {
        disposables.add(APIManager.getInstance()!!.apiGateway.updateMtaAddress(getApplication(), updateMtaAddressChangeRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    onSuccess: UpdateMtaAddressResponse -> updateResult.postValue(onSuccess)
                },
                Consumer { onError: Throwable -> updateResult.postValue(onError) }
            ))
    }

    /**
     * A disposed CompositeDisposable disposes anything added later, so calls made after this never
     * deliver.
     */
    override fun onCleared() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        super.onCleared()
    }
}
