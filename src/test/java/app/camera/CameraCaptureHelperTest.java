/*
 * Runs CameraCaptureHelper through each outcome on one activity. With storage unmounted, takePhoto
 * reports only that storage is unavailable. With storage mounted, it starts the camera with an
 * output URI from the app's FileProvider and reports nothing. A true capture result hands that URI
 * to onPhotoTaken, and a false one reports canceled. Every other callback records into the same
 * list, so each assert on the list also shows that nothing else fired.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A photo for the chat is captured by the camera app into a file the app shares, then handed on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraCaptureHelperTest {

    @Test
    public void photoIsCapturedIntoSharedFileAndHandedOnOrCanceled() {
        // FileProvider keeps each authority's folders in a static; an earlier test's are gone.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).create().get();
        List<String> events = new ArrayList<>();
        // A one-element array lets the anonymous callback hand the URI back to the test.
        Uri[] taken = new Uri[1];
        PhotoCallback callback = new PhotoCallback() {
            public void onStorageUnavailable() { events.add("storage"); }
            public void onUriDiscarded(Uri discardedUri) { events.add("discarded"); }
            public void onNoPhotoTaken() { events.add("none"); }
            public void onError(Exception ex) { events.add("error " + ex); }
            public void onCameraUnavailable() { events.add("camera"); }
            public void onPhotoTaken(Date dateOfCapture, Uri photoUri, int width) { taken[0] = photoUri; }
            public void onCanceled() { events.add("canceled"); }
        };
        // The launcher's own result callback does nothing; results are fed in directly through
        // handleCaptureResult.
        ActivityResultLauncher<Uri> launcher = activity.registerForActivityResult(new ActivityResultContracts.TakePicture(), ok -> { });
        CameraCaptureHelper helper = new CameraCaptureHelper(activity, launcher, callback);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        helper.takePhoto();
        // A List prints as "[storage]", so this asserts exactly one event.
        assertEquals("[storage]", events.toString());
        events.clear();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        helper.takePhoto();

        // The message shows any unexpected events if the list is not empty.
        assertTrue(events.toString(), events.isEmpty());
        android.content.Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The authority must be the one the app's FileProvider declares, so the camera app writes
        // into a file the app shares.
        assertEquals("com.dormevio.android.dormevio.provider", output.getAuthority());

        // Success hands on the same URI that was given to the camera.
        helper.handleCaptureResult(true);
        assertEquals(output, taken[0]);
        // A false result gives exactly one canceled event. taken keeps the earlier URI because
        // onPhotoTaken is not called again.
        helper.handleCaptureResult(false);
        assertEquals("[canceled]", events.toString());
        assertNotNull(taken[0]);
    }
}
