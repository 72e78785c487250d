/*
 * Runs one photo capture through an activity result launcher and reports each outcome through a
 * PhotoCallback. takePhoto checks storage and names a file in the app's external Pictures
 * directory. It turns that file into a FileProvider content URI and launches the camera with it.
 * The launcher's boolean result is then passed to handleCaptureResult. saveState and restoreState
 * carry the date, the URIs and the rotation across activity recreation, so handleCaptureResult
 * still sees photoUri after the activity is rebuilt.
 */
package app.camera;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Date;

public class CameraCaptureHelper {
    /**
     * May be null; every notification checks it first, so a null callback drops all events without
     * error.
     */
    private final PhotoCallback callback;
    private ActivityResultLauncher<Uri> cameraLauncher;
    private Activity activity;
    private Date captureDate = null;
    /**
     * The URI handed to the camera; takePhoto sets it to the same value as photoUri.
     */
    private Uri cameraPicUri = null;
    private Uri photoUri = null;
    private Uri tempUri = null;

    private int rotationDegrees = 0;

    /**
     * Reports cameraPicUri and tempUri through onUriDiscarded only when they are non-null and
     * differ from photoUri. After a normal takePhoto both URIs are equal, so the camera URI is not
     * reported.
     */
    private void discardUnusedUris() {
        if (cameraPicUri != null && !cameraPicUri.equals(photoUri)) {
            if (callback != null) {
                callback.onUriDiscarded(cameraPicUri);
            }
        }

        if (tempUri != null && !tempUri.equals(photoUri)) {
            if (callback != null) {
                callback.onUriDiscarded(tempUri);
            }
        }
    }

    private void notifyPhotoTaken() {
        if (callback != null)
            callback.onPhotoTaken(captureDate, photoUri, rotationDegrees);
    }

    private void notifyNoPhotoTaken() {
        if (callback != null)
            callback.onNoPhotoTaken();
    }

    private void notifyStorageUnavailable() {
        if (callback != null)
            callback.onStorageUnavailable();
    }

    /**
     * A true result with photoUri set gives onPhotoTaken. A true result with photoUri null, for
     * example after state was lost, gives onNoPhotoTaken. Either way, unused URIs are discarded
     * afterwards. A false result only reports onCanceled and discards nothing.
     */
    public void handleCaptureResult(boolean result) {
        if (result) {
            if (photoUri != null) {
                this.notifyPhotoTaken();
            } else {
                this.notifyNoPhotoTaken();
            }
            discardUnusedUris();
        } else {
            if (callback != null)
                callback.onCanceled();
        }

    }

    public CameraCaptureHelper(Activity activity, ActivityResultLauncher<Uri> launcher, PhotoCallback callback) {
        this.activity = activity;
        cameraLauncher = launcher;
        this.callback = callback;
    }


    /**
     * A null bundle is ignored, and each key is read only when present, so missing keys leave the
     * current field values as they are. The keys must match saveState exactly. parseTimestamp
     * returns null for malformed text, so captureDate can end up null.
     */
    public void restoreState(Bundle state) {
        if (state != null) {
            if (state.containsKey("de.ecotastic.android.camerautil.example.TakePhotoActivity.dateCameraIntentStarted")) {
                captureDate = DateFormats.parseTimestamp(state.getString("de.ecotastic.android.camerautil.example.TakePhotoActivity.dateCameraIntentStarted"));
            }
            if (state.containsKey("de.ecotastic.android.camerautil.example.TakePhotoActivity.CAMERA_PIC_URI_STATE")) {
                cameraPicUri = Uri.parse(state.getString("de.ecotastic.android.camerautil.example.TakePhotoActivity.CAMERA_PIC_URI_STATE"));
            }
            if (state.containsKey("de.ecotastic.android.camerautil.example.TakePhotoActivity.PHOTO_URI_STATE")) {
                photoUri = Uri.parse(state.getString("de.ecotastic.android.camerautil.example.TakePhotoActivity.PHOTO_URI_STATE"));
            }
            if (state.containsKey("de.ecotastic.android.camerautil.example.TakePhotoActivity.ROTATE_X_DEGREES_STATE")) {
                rotationDegrees = state.getInt("de.ecotastic.android.camerautil.example.TakePhotoActivity.ROTATE_X_DEGREES_STATE");
            }
        }
    }

    /**
     * Null fields are not written, so a later restoreState leaves them untouched. The rotation is
     * always written. The date is stored as UTC text through DateFormats.
     */
    public void saveState(Bundle outState) {
        if (captureDate != null)
            outState.putString("de.ecotastic.android.camerautil.example.TakePhotoActivity.dateCameraIntentStarted", DateFormats.formatTimestamp(captureDate));
        if (cameraPicUri != null)
            outState.putString("de.ecotastic.android.camerautil.example.TakePhotoActivity.CAMERA_PIC_URI_STATE", cameraPicUri.toString());
        if (photoUri != null)
            outState.putString("de.ecotastic.android.camerautil.example.TakePhotoActivity.PHOTO_URI_STATE", photoUri.toString());
        outState.putInt("de.ecotastic.android.camerautil.example.TakePhotoActivity.ROTATE_X_DEGREES_STATE", rotationDegrees);
    }

    public void takePhoto() {
        String state = Environment.getExternalStorageState();

        // If storage is anything but mounted, only onStorageUnavailable is sent and no capture
        // state changes.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            notifyStorageUnavailable();
        } else {
            try {
                this.captureDate = new Date();
                // The file name is the current epoch milliseconds followed by ".jpg".
                String picFileName = System.currentTimeMillis() + ".jpg";
                File outputDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File fullPhotoPath = new File(outputDir, picFileName);

                // getUriForFile throws when the path is not covered by the provider's configured
                // paths; the catch below reports that.
                photoUri = FileProvider.getUriForFile(activity, "com.dormevio.android.dormevio.provider", fullPhotoPath);

                cameraPicUri = photoUri;

                // Device policy may forbid camera use entirely.
                DevicePolicyManager devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
                // If device policy disables the camera, the camera is reported unavailable and not
                // launched, but photoUri and captureDate are already set.
                if (devicePolicyManager.getCameraDisabled(null)) {
                    if (callback != null) {
                        callback.onCameraUnavailable();
                    }
                } else {
                    cameraLauncher.launch(cameraPicUri);
                }
            } catch (Exception ex) {
                // Any exception is reported twice, first as onError and then as
                // onCameraUnavailable, and only when a callback exists.
                if (callback != null) {
                    callback.onError(ex);
                    callback.onCameraUnavailable();
                }
            }
        }
    }
}
