/*
 * An immutable holder for one download's inputs: the Context, the source url, and the file and
 * folder names to store the result under. All of them are set in the constructor and only read
 * afterwards.
 */
package app.files;

import android.content.Context;

/**
 * A file to download: where it is, and under which name and folder it is kept.
 */
public class DownloadParams {
    private final Context context;
    private final String url;
    private final String fileName;
    private final String folderName;

    public DownloadParams(Context context, String url, String fileName, String folderName) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.folderName = folderName;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolderName() {
        return folderName;
    }
}
