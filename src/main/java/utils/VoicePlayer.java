/*
 * Plays at most one recording at a time through a single MediaPlayer and tells a callback for each
 * playback when it starts and when it ends. play always resets first, so starting a new clip ends
 * the current one with forced true, while a clip that plays to its end reports forced false.
 * player, currentFile and callback are set together once playback starts and cleared together in
 * finish, always under the instance lock. Listeners is a separate, ordered set that rows register
 * with and that is guarded by its own lock.
 */
package utils;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import core.Callback2;
import playback.PlaybackListener;

/**
 * Plays one voice message at a time. The rows showing a recording play register as listeners;
 * the callback of the playing file is told when it starts and when it ends, by itself or because
 * the player was reset.
 */
public class VoicePlayer {

    /**
     * Told when playing a file starts, with its length in milliseconds, and when it ends; forced
     * is true when the player was reset before the end.
     */
    public interface PlaybackCallback {
        void onPlaybackStarted(String filePath, int duration);

        void onPlaybackCompleted(boolean forced, String filePath);
    }

    /**
     * The rows that show the playing file.
     */
    public static class Listeners {
        /**
         * A LinkedHashSet keeps registration order, and adding the same listener twice keeps one
         * entry.
         */
        private final Set<PlaybackListener> listeners = new LinkedHashSet<>();

        public synchronized void addListener(PlaybackListener listener) {
            listeners.add(listener);
        }

        public synchronized void removeListener(PlaybackListener listener) {
            listeners.remove(listener);
        }
    }

    private final Listeners listeners = new Listeners();
    private MediaPlayer player;
    private String currentFile;
    private PlaybackCallback callback;

    public Listeners getListeners() {
        return listeners;
    }

    /** Reads the length of a recording in milliseconds. */
    public static void fetchDuration(String filePath, Callback2<Integer, Exception> callback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            callback.onSuccess(Integer.parseInt(duration));
        } catch (RuntimeException e) {
            callback.onError(e);
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing was opened
            }
        }
    }

    /** Plays the file from its start; id names the recording (its path where it has no other). */
    public synchronized void play(String filePath, String id, PlaybackCallback playbackCallback) {
        // The previous playback is finished first, so its callback receives forced true before the
        // new file is opened.
        reset();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            mediaPlayer.release();
            playbackCallback.onPlaybackCompleted(true, filePath);
            return;
        }
        // The fields are set only after prepare succeeded, so getCurrentLocation never sees an
        // unprepared player.
        player = mediaPlayer;
        currentFile = filePath;
        callback = playbackCallback;
        // A clip that plays to its end reaches finish with forced false.
        mediaPlayer.setOnCompletionListener(mp -> finish(false));
        mediaPlayer.start();
        // The length passed on is the player's own duration in milliseconds.
        playbackCallback.onPlaybackStarted(filePath, mediaPlayer.getDuration());
    }

    /** Another callback follows the file playing now, for a row bound to it again. */
    public synchronized void attachCallback(String filePath, PlaybackCallback playbackCallback) {
        // A null path or a path other than the playing one is ignored. On a match the old callback
        // is replaced and will not hear about the end.
        if (filePath != null && filePath.equals(currentFile)) {
            callback = playbackCallback;
        }
    }

    /** Where the playing file is, in milliseconds; 0 when nothing plays. */
    public synchronized int getCurrentLocation() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** Stops the file playing, if any. */
    public synchronized void reset() {
        finish(true);
    }

    /**
     * All fields are copied and cleared before release and the callback. A callback that calls
     * play or reset therefore sees an empty player, and a second finish for the same playback
     * returns at the null check.
     */
    private synchronized void finish(boolean forced) {
        if (player == null) {
            return;
        }
        MediaPlayer finished = player;
        PlaybackCallback finishedCallback = callback;
        String finishedFile = currentFile;
        player = null;
        callback = null;
        currentFile = null;
        finished.release();
        if (finishedCallback != null) {
            finishedCallback.onPlaybackCompleted(forced, finishedFile);
        }
    }
}
