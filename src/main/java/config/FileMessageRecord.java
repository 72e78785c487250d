/*
 * An immutable value: every field is set once, so a change such as a new local path means building
 * a new record, as FormsManager.setFileLocalPath does.
 */
package config;

/**
 * A file sent or received in a message, as the library stores it beside the message's row: its
 * thumbnail, its name, where it lies on the device and on the server, and the message's row.
 */
public class FileMessageRecord {
    private final String thumbnailPath;
    private final String fileName;
    private final String localPath;
    private final String remotePath;
    /**
     * FormsManager copies this unchanged when it replaces the record.
     */
    private final long messageRowId;

    public FileMessageRecord(String thumbnailPath, String fileName, String localPath, String remotePath, long messageRowId) {
        this.thumbnailPath = thumbnailPath;
        this.fileName = fileName;
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.messageRowId = messageRowId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public long getMessageRowId() {
        return messageRowId;
    }
}
