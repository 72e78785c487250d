/*
 * Names the boolean resource that switches outbound campaigns on; the constant holds the resource
 * id, not its value.
 */
package features;

import com.dormevio.android.dormevio.R;

/**
 * The messaging library's switchable features, as the settings that turn them on.
 */
public class Feature {
    public static final int OUTBOUND_CAMPAIGNS = R.bool.enable_outbound_campaigns;
}
