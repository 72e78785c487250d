/*
 * Tracks which audio messages are playing. New playback goes through addPlayingAndStopOthers,
 * which stops and removes every tracked item before adding the new one. stopPlaying stops an item
 * and drops it from the set, and each change logs the current contents.
 */
package app.messaging

import app.logging.Logger

/**
 * This class handle a list of currently playing audio messages and stores the state for it
 */

class PlayingAudioManager {

    /**
     * Being a set, it holds each equal item once, so a repeated add leaves one entry.
     */
    private val playing = hashSetOf<AudioPlayable>()

    private fun addPlaying(messageProvider: AudioPlayable) {
        Logger.instance.debug(TAG, "addPlaying: adding $messageProvider")
        playing.add(messageProvider)
        Logger.instance.debug(TAG, toString())
    }

    /**
     * The only public way to add. Stopping first means earlier items are no longer tracked once
     * the new one is added.
     */
    fun addPlayingAndStopOthers(audioPlayable: AudioPlayable) {
        Logger.instance.debug(TAG, "addPlayingAndStopOthers: adding $audioPlayable")
        stopAll()
        addPlaying(audioPlayable)
    }

    fun removePlaying(audioPlayable: AudioPlayable) {
        Logger.instance.debug(TAG, "removePlaying: removing $audioPlayable")
        playing.remove(audioPlayable)
        Logger.instance.debug(TAG, toString())
    }

    fun stopAll() {
        for (provider in playing) {
            stopPlaying(provider)
        }
        Logger.instance.debug(TAG, toString())
    }

    /**
     * stop() is called on the item before it is removed, so removal follows a stop request.
     */
    fun stopPlaying(audioPlayable: AudioPlayable) {
        Logger.instance.debug(TAG, "stopPlaying: stopping and removing $audioPlayable")
        audioPlayable.stop()
        removePlaying(audioPlayable)
    }

    override fun toString() = "Currently in list " + playing.size + " items. $playing"

    companion object {
        private const val TAG = "PlayingAudioManager"
    }

}
