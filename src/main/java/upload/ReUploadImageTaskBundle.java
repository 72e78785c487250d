/*
 * Upload parameters for an image already on disk. The setters record the file's path, name, size,
 * MIME type and modification time. build derives the extension and content type from the stored
 * path instead of the URI.
 */
package upload;

import android.content.Context;
import android.webkit.MimeTypeMap;

import app.logging.Logger;

public class ReUploadImageTaskBundle extends ImageTaskBundle {

	private String name;

	private long fileSize;

	private String mimeType;

	private long lastModified;

	public ReUploadImageTaskBundle setName(String name) {
		this.name = name;
		return this;
	}

	public ReUploadImageTaskBundle setFileSize(long fileSize) {
		this.fileSize = fileSize;
		return this;
	}

	public ReUploadImageTaskBundle setFilePath(String filePath) {
		super.filePath = filePath;
		return this;
	}

	public ReUploadImageTaskBundle setLastModified(long lastModified) {
		this.lastModified = lastModified;
		return this;
	}

	public ReUploadImageTaskBundle setMimeType(String mimeType) {
		this.mimeType = mimeType;
		return this;
	}

	@Override
	public ReUploadImageTaskBundle build(int personalizationId, Context context) {
		setPersonalizationId(personalizationId);

		// filePath must be set before build. Unlike the parent, no JPG or GIF normalisation is
		// applied, so "/x/a.png" gives PNG and image/png, and the separately set mimeType is not
		// consulted.
		this.imageTypeExtension = MimeTypeMap.getFileExtensionFromUrl(this.filePath).toUpperCase();
		this.contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(this.imageTypeExtension.toLowerCase());

		Logger.INSTANCE.debug("ReUploadImageTaskBundle", "build: mImageUri: " + this.imageUri + " mImageTypeExtension = " + this.imageTypeExtension + " mImageContentType = " + this.contentType);

		return this;
	}


	public String getName() {
		return name;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getMimeType() {
		return mimeType;
	}
}
