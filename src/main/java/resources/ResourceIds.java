/*
 * Holds drawable resource ids used as thumbnails for shared files; documents and voice recordings
 * both point to the same generic file drawable.
 */
package resources;

import com.dormevio.android.dormevio.R;

/**
 * Drawables the file-sharing tasks send as a shared file's thumbnail.
 */
public final class ResourceIds {

    /** The thumbnail of a shared document. */
    public static final int documentIcon = R.drawable.ic_file_generic;

    /** The thumbnail of a shared voice recording or file. */
    public static final int thumbnail = R.drawable.ic_file_generic;

    private ResourceIds() {
    }
}
