/*
 * Base fragment that sends analytics screen views and events through AnalyticsTracker.INSTANCE and
 * offers lazily created ViewModelProviders, toolbar setup, back navigation and an optional menu
 * hook. onAttach stores a PlayServicesChecker result in analyticsEnabled, and onResume refreshes
 * sessionId from the tracker; every tracking call passes both values on. Subclasses supply
 * getAnalyticsScreen, which feeds screen views, event names and formatted titles. They may opt
 * into a menu through hasMenu and setMenuHandler, or skip the automatic screen view through
 * shouldTrackOnResume. Tracking calls made before the first onResume send a null sessionId.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.utils.PlayServicesChecker;

import java.util.HashMap;
import java.util.Map;

public abstract class TrackedFragment extends Fragment {
    /**
     * Set from PlayServicesChecker on attach and passed unchanged as a flag to each tracker call.
     */
    protected boolean analyticsEnabled;
    /**
     * Optional; while it is null, menu selections reaching this fragment's provider are reported
     * as not handled.
     */
    private MenuActionHandler menuHandler;
    /**
     * Cached on first request; later requests return it whatever store owner they pass.
     */
    private ViewModelProvider activityViewModel;
    private ViewModelProvider fragmentViewModel;
    /**
     * Replaced on every onResume with the tracker's getAbTestSummary value for the current
     * context.
     */
    private String sessionId;
    
    public TrackedFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.analyticsEnabled = PlayServicesChecker.instance.isHuaweiOnly(context);
    }

    /**
     * Static accessor the anonymous MenuProvider uses to read the handler at selection time, so a
     * handler set after the view is created still applies.
     */
    static MenuActionHandler getMenuHandler(TrackedFragment trackedFragment) {
        return trackedFragment.menuHandler;
    }
    
    /**
     * Subclasses return true to have onCreateView register a menu provider.
     */
    protected boolean hasMenu(){return false;};
    
    /**
     * Finishes the activity when its support fragment manager has no back stack entries; otherwise
     * pops the parent fragment manager's back stack.
     */
    public void navigateBack(AppCompatActivity activity){
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            activity.finish();
        } else {
            getParentFragmentManager().popBackStack();
        }
    }

    /**
     * Formats the string resource with the analytics screen name as its one argument: a resource
     * "Help for %s" with screen "Profile" gives "Help for Profile".
     */
    public String getFormattedTitle(int title) {
        return this.getString(title, this.getAnalyticsScreen());
    }

    /**
     * Scoped to this fragment and created on the first call; setFragmentViewModel can replace the
     * cached instance.
     */
    public ViewModelProvider getFragmentViewModel() {
        if (this.fragmentViewModel == null) {
            this.fragmentViewModel = new ViewModelProvider(this);
        }
        return this.fragmentViewModel;
    }

    /**
     * Once created, the cached provider is returned even if a different storeOwner is passed
     * later, so every caller shares the first owner's ViewModel store.
     */
    public ViewModelProvider getActivityViewModel(FragmentActivity storeOwner) {
        if (this.activityViewModel == null) {
            this.activityViewModel = new ViewModelProvider(storeOwner);
        }
        return this.activityViewModel;
    }

    // The screens ask for the same providers under these names too.
    public ViewModelProvider getViewModelProvider(FragmentActivity storeOwner) {
        return getActivityViewModel(storeOwner);
    }

    public ViewModelProvider viewModelProvider(FragmentActivity storeOwner) {
        return getActivityViewModel(storeOwner);
    }

    /**
     * The no-argument form gives the fragment-scoped provider, while the overload above gives the
     * activity-scoped one.
     */
    public ViewModelProvider viewModelProvider() {
        return getFragmentViewModel();
    }

    public abstract String getAnalyticsScreen();

    public void setMenuHandler(MenuActionHandler menuHandler) {
        this.menuHandler = menuHandler;
    }

    /**
     * Installs the toolbar as the support action bar, shows it and enables the up button; a null
     * title keeps the current title, and an icon of 0 keeps the default up indicator.
     */
    public void setupToolbar(AppCompatActivity activity, MaterialToolbar toolbar, String title, int navigationIcon) {
        activity.setSupportActionBar(toolbar);
        if (title != null) {
            activity.setTitle(title);
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (navigationIcon != 0) {
                actionBar.setHomeAsUpIndicator(navigationIcon);
            }
        }
    }

    public void setFragmentViewModel(ViewModelProvider fragmentViewModel) {
        this.fragmentViewModel = fragmentViewModel;
    }

    /**
     * The event name is the screen id, an underscore, buttonName and "Button": screen id "home"
     * with buttonName "save" gives "home_saveButton". Nothing is sent when the tracker returns no
     * screen id.
     */
    public void trackButtonClick(String buttonName, Map<String, String> additionalProps) {
        AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
        String activityScreen = analyticsTracker.getActivityScreenId(getActivity(), getAnalyticsScreen());
        if (activityScreen != null) {
            analyticsTracker.trackEvent(activityScreen + '_' +  buttonName+ "Button", additionalProps, this.analyticsEnabled, this.sessionId);
        }
    }

    /**
     * Sends an error event under screenNamePrefix with event "error" and interaction_name set to a
     * single space; the other arguments fill their like-named keys.
     */
    protected void trackError(String eventCategory, String eventAction, String screenNamePrefix, String errorType, String errorDetail) {
        HashMap<String, String> props = new HashMap<>();
        props.put("event_category", eventCategory);
        props.put("error_detail", errorDetail);
        props.put("error_type", errorType);
        props.put("event_action", eventAction);
        props.put("event", "error");
        props.put("interaction_name", " ");
        AnalyticsTracker.INSTANCE.trackEvent(screenNamePrefix, props, this.analyticsEnabled, this.sessionId);
    }

    protected void trackInteraction(String screenNamePrefix, String eventAction, String interactionName, String errorDetails, String additionalInfo) {
        trackInteractionDetailed(screenNamePrefix, eventAction, interactionName, null, errorDetails, additionalInfo);
    }

    /**
     * When additionalProps is given, the fixed keys are written into that same map and overwrite
     * any same-named entries the caller put there. errorDetails is sent as interaction_name and
     * additionalInfo as button_name. The event goes out under getAnalyticsScreen, while
     * screenNamePrefix becomes event_category.
     */
    protected void trackInteractionDetailed(String screenNamePrefix, String eventAction, String interactionName, Map<String, String> additionalProps, String errorDetails, String additionalInfo) {
        Map<String, String> props;
        if (additionalProps != null) {
            props = additionalProps;
        } else {
            props = new HashMap<>();
        }
        props.put("event", "interaction");
        props.put("interaction_name", errorDetails);
        props.put("button_name", additionalInfo);
        props.put("event_category", screenNamePrefix);
        props.put("event_action", eventAction);
        props.put("event_label", interactionName);
        AnalyticsTracker.INSTANCE.trackEvent(getAnalyticsScreen(), props, this.analyticsEnabled, this.sessionId);
    }

    /**
     * Named like trackButtonClick but without the suffix: screen id "home" with prefix "load"
     * gives "home_load".
     */
    protected void trackEvent(String screenNamePrefix, Map<String, String> additionalProps) {
        AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
        String activityScreen = analyticsTracker.getActivityScreenId(getActivity(), getAnalyticsScreen());
        if (activityScreen != null) {
            analyticsTracker.trackEvent(activityScreen + '_' + screenNamePrefix, additionalProps, this.analyticsEnabled, this.sessionId);
        }
    }

    /**
     * Skipped when the subclass returns a null screen name.
     */
    protected void trackScreenView() {
        String screenName = getAnalyticsScreen();
        if (screenName != null) {
            AnalyticsTracker.INSTANCE.trackView(screenName, null, this.analyticsEnabled, this.sessionId);
        }
    }

    /**
     * Sends a view for the given name and params without the null check that trackScreenView
     * makes.
     */
    protected void trackScreenWithParams(String screenName, Map<String, String> params) {
        AnalyticsTracker.INSTANCE.trackView(screenName, params, this.analyticsEnabled, this.sessionId);
    }

    /**
     * Subclasses return false to suppress the automatic screen view in onResume.
     */
    protected boolean shouldTrackOnResume() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (hasMenu()) {
            // The provider is bound to the view lifecycle owner, so it goes away with the view and
            // is registered again on each view creation.
            getActivity().addMenuProvider(new MenuProvider() {
                // Adds no menu items; this provider only routes selections to the handler.
                @Override
                public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                }

                @Override
                public boolean onMenuItemSelected(MenuItem menuItem) {
                    return TrackedFragment.getMenuHandler(TrackedFragment.this) != null && TrackedFragment.getMenuHandler(TrackedFragment.this).onMenuItemSelected(menuItem);
                }
            }, getViewLifecycleOwner());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed before the screen view so that event carries the current value.
        this.sessionId = AnalyticsTracker.INSTANCE.getAbTestSummary(requireContext());
        if (shouldTrackOnResume()) {
            trackScreenView();
        }
    }

    /**
     * Callback set through setMenuHandler; it returns true when it handled the item.
     */
    public interface MenuActionHandler {
        boolean onMenuItemSelected(MenuItem menuItem);
    }
}
