/*
 * Fluent upload parameters for an image. The inherited setters are overridden only to return this
 * type so calls can be chained. build derives the file path, MIME type and upper-case extension
 * from the image URI, which must be set first.
 */
package upload;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.preview.BitmapUtils;
import app.preview.ConsumerSession;

import params.VoiceUploadParams;

import ui.UploadListener;

public class ImageTaskBundle extends VoiceUploadParams {

	/**
	 * Both flags start false and change only through their setters.
	 */
	private boolean resizeEnabled;
	private boolean compressEnabled;

	@Override
	public ImageTaskBundle setVehicleUtils(ConsumerSession vehicleUtils) {
		super.setVehicleUtils(vehicleUtils);
		return this;
	}

	@Override
	public ImageTaskBundle setListener(UploadListener listener) {
		super.setListener(listener);
		return this;
	}

	@Override
	public ImageTaskBundle setBrandId(String s) {
		super.setBrandId(s);
		return this;
	}

	@Override
	public ImageTaskBundle setConversationId(String s) {
		super.setConversationId(s);
		return this;
	}

	@Override
	public ImageTaskBundle build(int personalizationId, Context context) {
		setPersonalizationId(personalizationId);

		this.filePath = BitmapUtils.getFilePath(context, this.imageUri);

		// For content URIs, the type comes from the ContentResolver and the extension from that
		// type. For other URIs, the extension comes from the URI text and the type from the
		// extension.
		if (ContentResolver.SCHEME_CONTENT.equals(this.imageUri.getScheme())) {
			ContentResolver cr = context.getContentResolver();
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			this.contentType = cr.getType(this.imageUri);
			if (this.contentType != null) {
				String extension = mime.getExtensionFromMimeType(this.contentType);
				if (extension != null) {
					this.imageTypeExtension = extension.toUpperCase();
				}
			}
		} else {
			String extension = MimeTypeMap.getFileExtensionFromUrl(this.imageUri.toString());
			if (extension != null) {
				this.imageTypeExtension = extension.toUpperCase();
			}
			if (this.imageTypeExtension != null) {
				MimeTypeMap myMime = MimeTypeMap.getSingleton();
				this.contentType = myMime.getMimeTypeFromExtension(this.imageTypeExtension.toLowerCase());
			}
		}
		// Any extension other than JPG or PNG, including none, is replaced by "JPG", and only a
		// GIF type is rewritten to JPEG. So "photo.gif" ends as JPG with image/jpeg, while a WEBP
		// file gets JPG but keeps the type found above.
		if (!"jpg".equalsIgnoreCase(this.imageTypeExtension) && !"png".equalsIgnoreCase(this.imageTypeExtension)) {
			this.imageTypeExtension = "jpg".toUpperCase();
		}
		if ("image/gif".equals(this.contentType)) {
			this.contentType = "image/jpeg";
		}
		return this;
	}

	public boolean isResizeEnabled() {
		return resizeEnabled;
	}

	public boolean isCompressEnabled() {
		return compressEnabled;
	}

	public ImageTaskBundle setCompressEnabled(boolean compressEnabled) {
		this.compressEnabled = compressEnabled;
		return this;
	}

	@Override
	public ImageTaskBundle setDialogId(String dialogId) {
		super.setDialogId(dialogId);
		return this;
	}

	@Override
	public ImageTaskBundle setImageUri(Uri imageUri) {
		super.setImageUri(imageUri);
		return this;
	}

	public ImageTaskBundle setResizeEnabled(boolean resizeEnabled) {
		this.resizeEnabled = resizeEnabled;
		return this;
	}
}
