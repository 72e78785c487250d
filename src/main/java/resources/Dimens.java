/*
 * Maps the messaging library's size names to the app's dimension resource ids, so the library
 * reads values the host defines.
 */
package resources;

import com.dormevio.android.dormevio.R;

/**
 * Sizes the messaging library's views read, as the app's dimension resources.
 */
public final class Dimens {

    /** The share of the screen's width that one page of an image carousel takes (a fraction). */
    public static final int browsePreviewWidth = R.dimen.browse_preview_width;

    private Dimens() {
    }
}
