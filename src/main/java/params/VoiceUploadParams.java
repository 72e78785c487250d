/*
 * Collects an image upload's settings through chained setters that return this. A subclass's build
 * then reads the image's path, content type and extension, for example from imageUri. The four
 * protected fields are the ones build works with. The private ones carry the ConsumerSession,
 * listener, brand, conversation, dialog and upload id.
 */
package params;

import android.content.Context;
import android.net.Uri;

import app.preview.ConsumerSession;

import ui.UploadListener;

/**
 * What an image upload needs: the image, the message it goes with, the conversation and dialog it
 * goes to and who listens. A subclass reads the image's path, content type and extension in build.
 */
public abstract class VoiceUploadParams {

    /**
     * Set through setImageUri, so a subclass reading it in build sees whatever the chain stored,
     * or null.
     */
    protected Uri imageUri;
    protected String filePath;
    protected String contentType;
    protected String imageTypeExtension;

    private int personalizationId;
    /**
     * Stored by setVehicleUtils, despite that setter's name.
     */
    private ConsumerSession message;
    private UploadListener listener;
    private String brandId;
    private String conversationId;
    private String dialogId;

    /**
     * Reads the image's path, content type and extension; personalizationId is the upload's id.
     */
    public abstract VoiceUploadParams build(int personalizationId, Context context);

    public VoiceUploadParams setVehicleUtils(ConsumerSession message) {
        this.message = message;
        return this;
    }

    public VoiceUploadParams setListener(UploadListener listener) {
        this.listener = listener;
        return this;
    }

    public VoiceUploadParams setBrandId(String brandId) {
        this.brandId = brandId;
        return this;
    }

    public VoiceUploadParams setConversationId(String conversationId) {
        this.conversationId = conversationId;
        return this;
    }

    public VoiceUploadParams setDialogId(String dialogId) {
        this.dialogId = dialogId;
        return this;
    }

    public VoiceUploadParams setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    /**
     * Unlike the other setters it returns nothing, so it ends a chain rather than joining it.
     */
    public void setPersonalizationId(int personalizationId) {
        this.personalizationId = personalizationId;
    }
}
