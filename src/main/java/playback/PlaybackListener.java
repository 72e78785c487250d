/*
 * One callback, stopPlaying, with no arguments and no return value.
 */
package playback;

/**
 * A row that shows a recording playing: told to stop showing it when the player stops or plays
 * another recording.
 */
public interface PlaybackListener {
    void stopPlaying();
}
