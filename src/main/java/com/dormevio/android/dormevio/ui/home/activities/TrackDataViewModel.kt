/*
 * Carries two independent streams of string track data as LiveData of SingleUseValue wrappers.
 * Each sink lambda can be handed to a producer, which may call it from any thread, because
 * postValue delivers the value to observers on the main thread.
 */
package com.dormevio.android.dormevio.ui.home.activities

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dormevio.android.dormevio.utils.SingleUseValue

class TrackDataViewModel(application: Application) :
    AndroidViewModel(application) {

    val primaryTrack = MutableLiveData<SingleUseValue<String>>()

    val primaryTrackLive: LiveData<SingleUseValue<String>> = primaryTrack

    val secondaryTrack = MutableLiveData<SingleUseValue<String>>()

    val secondaryTrackLive: LiveData<SingleUseValue<String>> = secondaryTrack

    /**
     * postValue coalesces values, so if it is called twice before the main thread runs, observers
     * see only the later value.
     */
    val primarySink: (String) -> Unit = { trackData: String ->
        primaryTrack.postValue(SingleUseValue(trackData))
    }

    val secondarySink: (String) -> Unit = { trackData: String ->
        secondaryTrack.postValue(SingleUseValue(trackData))
    }
}
