/*
 * Lets playback of a voice message be stopped through one call.
 */
package app.messaging

/** Something that plays a voice message and can be stopped. */
interface AudioPlayable {
    fun stop()
}
