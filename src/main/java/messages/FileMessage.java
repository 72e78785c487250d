/*
 * Holds a shared file's four text fields, built either from a JSON message or from separate
 * values. getMessage writes them back as JSON under the same four keys the JSON constructor reads,
 * so its output can rebuild a matching message.
 */
package messages;

import org.json.JSONException;

import json.JsonObject;

/**
 * A file shared in the conversation: where it is stored, its type, name and preview.
 */
public class FileMessage extends MessageContent {
    private final String relativePath;
    private final String fileType;
    private final String caption;
    private final String preview;

    public FileMessage(JsonObject message) {
        relativePath = message.optString("relativePath");
        fileType = message.optString("fileType");
        caption = message.optString("caption");
        preview = message.optString("preview");
    }

    public FileMessage(String relativePath, String fileType, String caption, String preview) {
        this.relativePath = relativePath;
        this.fileType = fileType;
        this.caption = caption;
        this.preview = preview;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getCaption() {
        return caption;
    }

    public String getPreview() {
        return preview;
    }

    @Override
    public Object getMessage() {
        // A new object is built on each call. If a put throws, the keys after it are left out and
        // the partial object is still returned.
        JsonObject json = new JsonObject();
        try {
            json.put("relativePath", relativePath);
            json.put("fileType", fileType);
            json.put("caption", caption);
            json.put("preview", preview);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
