/*
 * Holds two LiveData streams of string events, one for a selected track and one for a fallback,
 * each wrapped in SingleUseValue. The lambdas give callers a way to post values, and observers
 * read the read-only views. Setting value must happen on the main thread.
 */
package app.track

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dormevio.android.dormevio.utils.SingleUseValue

class TrackDataViewModel(application: Application) : AndroidViewModel(application) {

    val mutableTrackData = MutableLiveData<SingleUseValue<String>>()
    val trackData: LiveData<SingleUseValue<String>> = mutableTrackData

    val mutableFallbackData = MutableLiveData<SingleUseValue<String>>()
    val fallbackData: LiveData<SingleUseValue<String>> = mutableFallbackData


    val onTrackSelected: (String) -> Unit = { trackData ->
        mutableTrackData.value = SingleUseValue(trackData)
    }

    val onFallbackSelected: (String) -> Unit = { trackData ->
        mutableFallbackData.value = SingleUseValue(trackData)
    }
}
