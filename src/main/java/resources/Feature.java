/*
 * Holds resource ids of the app's boolean switches for background uploading, rich media and agent
 * details; the values come from resources at run time.
 */
package resources;

import com.dormevio.android.dormevio.R;

/**
 * The messaging library's switches, as the app's boolean resources that FeatureFlags reads.
 */
public final class Feature {
    public static final int SERVICE = R.bool.upload_in_background_service;
    public static final int RICH_MEDIA = R.bool.enable_rich_media;
    public static final int AGENT_DETAILS = R.bool.show_agent_details;

    private Feature() {
    }
}
