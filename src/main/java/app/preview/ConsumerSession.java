/*
 * Holds one outgoing message's texts and attachments. The server text, the masking flag and the
 * note are fixed when it is made; the shown text, the payloads and the file path can be set
 * afterwards.
 */
package app.preview;

/**
 * A message the consumer sends: the text shown in the chat, the text the server gets (masked
 * where the brand hides sensitive data), and, for a form, its submission payloads.
 */
public class ConsumerSession {
    /**
     * Only the shown text can change; serverText stays as created, so editing the text here never
     * alters what the server gets.
     */
    private String text;
    private final String serverText;
    private final boolean masked;
    private final String systemText;
    /**
     * payload, formPayload and localPath are null until their setters are called.
     */
    private String payload;
    private String formPayload;
    private String localPath;

    public ConsumerSession(String text, String serverText, boolean masked, String systemText) {
        this.text = text;
        this.serverText = serverText;
        this.masked = masked;
        this.systemText = systemText;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getServerText() {
        return serverText;
    }

    public boolean isMasked() {
        return masked;
    }

    /** The note shown beside a masked message. */
    public String getSystemText() {
        return systemText;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /** Where the file the message carries lies on the device; null for a text message. */
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFormPayload() {
        return formPayload;
    }

    public void setFormPayload(String formPayload) {
        this.formPayload = formPayload;
    }
}
