/*
 * Runs three asynchronous lookups: a coordinate check, a postcode lookup and a breakdown config
 * load. Each is subscribed on the io scheduler and observed on the main thread. The outcome of
 * each request lands in its own LiveData, holding the success object on success or the Throwable
 * on failure. That is why the LiveData are typed Any?, and observers must check which kind
 * arrived. Every subscription goes into one CompositeDisposable, which onCleared disposes.
 */
package app.breakdown

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.help.content.AddressLookup
import breakdown2.BreakdownConfigViewModel
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.breakdown.CheckLocationResponse
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownConfig
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

class BreakdownViewModel(application: Application) : AndroidViewModel(application) {

  /**
   * Shared by all three requests so onCleared can cancel them in one call; anything added after it
   * is disposed is disposed at once.
   */
  private val disposables = CompositeDisposable()
  val locationResult: MutableLiveData<Any?> = MutableLiveData()
  val postcodeResult: MutableLiveData<Any?> = MutableLiveData()
  val breakdownConfigResult: MutableLiveData<Any?> = MutableLiveData()
  val postcodeLoading: MutableLiveData<Boolean?> = MutableLiveData(false)
  val locationLoading: MutableLiveData<Boolean?> = MutableLiveData(false)

  fun checkLocation(lat: Double?, lon: Double?) {
    // getInstance()!! throws if the manager is null; both coordinates are sent in their string
    // forms.
    val request = APIManager.getInstance()!!.breakdownApi
        .checkLocation(lat.toString(), lon.toString())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onSuccess: CheckLocationResponse -> locationResult.postValue(onSuccess) }, { onError: Throwable -> locationResult.postValue(onError) })

    disposables.add(request)
  }

  fun checkPostcode(postcode: String, isPhoneDevice: Boolean) {
    val request = AddressLookup.getInstance()!!.lookupPostcode(getApplication(), postcode, isPhoneDevice)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onSuccess -> postcodeResult.postValue(onSuccess) }, { onError: Throwable -> postcodeResult.postValue(onError) })

    disposables.add(request)
  }

  fun loadBreakdownConfig(breakdownConfigViewModel: BreakdownConfigViewModel) {
    val request = breakdownConfigViewModel.loadConfig()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onSuccess: BreakdownConfig -> breakdownConfigResult.postValue(onSuccess) }, { onError: Throwable -> breakdownConfigResult.postValue(onError) })

    disposables.add(request)
  }

  /**
   * Disposing cancels any request still in flight, so no callback posts into the LiveData after
   * the view model is gone.
   */
  public override fun onCleared() {
    if (!disposables.isDisposed) disposables.dispose()
    super.onCleared()
  }
}
