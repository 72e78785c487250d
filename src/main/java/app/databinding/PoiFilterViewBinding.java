/*
 * Holds typed references to a LinearLayout root with a TabLayout and a ViewPager. Only bind is
 * offered, so the caller inflates the layout and passes its root. bind resolves filterTabLayout
 * and then filterViewPager, throwing for the first one absent.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dormevio.android.dormevio.R;

/**
 * A view binding object that provides type-safe references to its views.
 */
public final class PoiFilterViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Filled from the view with ID filterTabLayout; the constructor parameter is named after the
     * ID, not the field.
     */
    @NonNull
    public final TabLayout tabLayout;

    /**
     * Filled from the view with ID filterViewPager.
     */
    @NonNull
    public final ViewPager viewPager;

    private PoiFilterViewBinding(@NonNull LinearLayout rootView, @NonNull TabLayout filterTabLayout,
            @NonNull ViewPager filterViewPager) {
        this.rootView = rootView;
        this.tabLayout = filterTabLayout;
        this.viewPager = filterViewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a LinearLayout; the cast below throws ClassCastException otherwise.
     */
    @NonNull
    public static PoiFilterViewBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id at the failed lookup, so the exception names that view.
        missingId: {
            id = R.id.filterTabLayout;
            TabLayout filterTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (filterTabLayout == null) {
                break missingId;
            }

            id = R.id.filterViewPager;
            ViewPager filterViewPager = ViewBindings.findChildViewById(rootView, id);
            if (filterViewPager == null) {
                break missingId;
            }

            return new PoiFilterViewBinding((LinearLayout) rootView, filterTabLayout,
                    filterViewPager);
        }
        // Turns the failing ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
