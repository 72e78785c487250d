/*
 * Pairs two value holders for a file message. FileInfo carries the file's source URL and row id,
 * and MediaInfo carries its byte size and storage key. All fields are final: they are set once in
 * the constructors and only read through getters.
 */
package models;

/**
 * A file message as a row shows it: where its file is and which row holds it, and the file's
 * size and storage key.
 */
public class MessageInfo {
    private final FileInfo fileInfo;
    private final MediaInfo mediaInfo;

    /**
     * Either part may be null, since the constructor stores whatever it is given without checking.
     */
    public MessageInfo(FileInfo fileInfo, MediaInfo mediaInfo) {
        this.fileInfo = fileInfo;
        this.mediaInfo = mediaInfo;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** The file's address on the server and the row of the files table that holds it. */
    public static class FileInfo {
        private final String sourceUrl;
        /**
         * The row id is a long, like the other numeric values in this class.
         */
        private final long rowId;

        public FileInfo(String sourceUrl, long rowId) {
            this.sourceUrl = sourceUrl;
            this.rowId = rowId;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public long getRowId() {
            return rowId;
        }
    }

    /** The file's size in bytes and the key it is stored under. */
    public static class MediaInfo {
        /**
         * Size is a long, so files larger than an int's range of bytes still fit.
         */
        private final long size;
        private final String storageKey;

        public MediaInfo(long size, String storageKey) {
            this.size = size;
            this.storageKey = storageKey;
        }

        public long getSize() {
            return size;
        }

        public String getStorageKey() {
            return storageKey;
        }
    }
}
