package com.evdedex.messaging.background;

import java.io.IOException;

import app.files.DownloadParams;
import app.logging.Logger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a shared file and keeps it; the listener gets where it was kept, or the failure.
 */
public abstract class DownloadFileTask implements Runnable {

    /**
     * Told how a download ended.
     */
    public interface Listener {
        void onDownloaded(String path);

        void onFailed(Exception error);
    }

    private static final OkHttpClient client = new OkHttpClient();

    protected final DownloadParams params;
    private Listener listener;

    public DownloadFileTask(DownloadParams params) {
        this.params = params;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the downloaded bytes; returns where, or null when they could not be kept.
     */
    protected abstract String saveData(byte[] data);

    @Override
    public void run() {
        Request request = new Request.Builder().url(params.getUrl()).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Download failed with HTTP " + response.code());
            }
            String path = saveData(response.body().bytes());
            if (path == null) {
                throw new IOException("Downloaded file could not be kept");
            }
            if (listener != null) {
                listener.onDownloaded(path);
            }
        } catch (IOException e) {
            Logger.instance.warningWithCause("DownloadFileTask", "Download failed", e);
            if (listener != null) {
                listener.onFailed(e);
            }
        }
    }
}
