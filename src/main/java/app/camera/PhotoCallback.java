/*
 * Receives each outcome of CameraCaptureHelper: success, cancel, no photo, storage or camera
 * unavailable, errors, and URIs to discard.
 */
package app.camera;

import android.net.Uri;

import java.util.Date;

public interface PhotoCallback {

	public void onStorageUnavailable();
	public void onUriDiscarded(Uri discardedUri);
	public void onNoPhotoTaken();
	public void onError(Exception ex);
	public void onCameraUnavailable();
	/**
	 * The third argument receives the helper's rotation in degrees.
	 */
	public void onPhotoTaken(Date dateOfCapture, Uri photoUri, int width);
    public void onCanceled();
	
}
