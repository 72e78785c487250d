/*
 * Base for map-screen fragments that report analytics the way TrackedFragment does, except that
 * the session id is read only once, in onAttach. onAttach sets analyticsEnabled and sessionId.
 * onResume sends a screen view for getAnalyticsScreen unless shouldTrackOnResume returns false or
 * the name is null. trackMapInteraction sends interaction events named after the host activity's
 * screen name.
 */
package app.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity;
import com.dormevio.android.dormevio.utils.PlayServicesChecker;

import java.util.HashMap;
import java.util.Map;

public abstract class TrackedMapFragment extends Fragment {

    protected boolean analyticsEnabled;
    /**
     * Fragment-scoped provider created on the first getViewModel call and reused afterwards.
     */
    private ViewModelProvider viewModel;
    /**
     * Set once when the fragment is attached and never refreshed, unlike in TrackedFragment.
     */
    private String sessionId;

    public TrackedMapFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.analyticsEnabled = PlayServicesChecker.instance.isHuaweiOnly(context);
        this.sessionId = AnalyticsTracker.INSTANCE.getAbTestSummary(context);
    }

    public ViewModelProvider getViewModel() {
        if (this.viewModel == null) {
            this.viewModel = new ViewModelProvider(this);
        }
        return this.viewModel;
    }

    public abstract String getAnalyticsScreen();

    /**
     * Sends only when the host is a HomeMapActivity whose getScreenName is non-null; that name
     * becomes the event name, the five arguments fill their like-named keys, and event is
     * "interaction". Any other host, or a null screen name, sends nothing.
     */
    protected void trackMapInteraction(String eventCategory,String eventAction, String eventLabel, String interactionName, String buttonName) {
        String screenPrefix;
        if (!(!(getActivity() instanceof HomeMapActivity) || (screenPrefix = ((HomeMapActivity) getActivity()).getScreenName()) == null)) {
            Map<String, String> props = new HashMap<>();
            props.put("event_category", eventCategory);
            props.put("event_action", eventAction);
            props.put("event_label", eventLabel);
            props.put("event", "interaction");
            props.put("interaction_name",interactionName);
            props.put("button_name",buttonName);
            AnalyticsTracker.INSTANCE.trackEvent(screenPrefix, props, this.analyticsEnabled, this.sessionId);
        }
    }

    protected boolean shouldTrackOnResume() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldTrackOnResume()) {
            String screenName = getAnalyticsScreen();
            if (screenName != null) {
                AnalyticsTracker.INSTANCE.trackView(screenName, null, this.analyticsEnabled, this.sessionId);
            }
        }
    }
}
