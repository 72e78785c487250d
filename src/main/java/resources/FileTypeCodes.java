/*
 * Holds resource ids of the app's integer limits on stored image, voice and document files; the
 * numbers themselves live in the resources.
 */
package resources;

import com.dormevio.android.dormevio.R;

/**
 * How many files of each kind the library keeps on the device, as the app's integer resources.
 */
public final class FileTypeCodes {
    public static final int IMAGE = R.integer.max_image_files;
    public static final int VOICE = R.integer.max_voice_files;
    public static final int DOCUMENT = R.integer.max_document_files;

    private FileTypeCodes() {
    }
}
