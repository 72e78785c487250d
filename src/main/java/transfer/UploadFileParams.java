/*
 * Upload parameters for a picked file. It is the voice parameters with the duration fixed at 0, so
 * getDuration always returns 0 here, plus a file type code and a caption that only this type
 * carries.
 */
package transfer;

import app.preview.ConsumerSession;

/**
 * A file to upload with a caption; fileType is the file type code the brand's settings give.
 */
public class UploadFileParams extends VoiceUploadParams {

    private final int fileType;
    private final String caption;

    public UploadFileParams(String brandId, String targetId, String message, ConsumerSession consumerSession,
                            String filePath, String eventId, int fileType, String caption) {
        super(brandId, targetId, message, consumerSession, filePath, eventId, 0);
        this.fileType = fileType;
        this.caption = caption;
    }

    public int getFileType() {
        return fileType;
    }

    public String getCaption() {
        return caption;
    }
}
