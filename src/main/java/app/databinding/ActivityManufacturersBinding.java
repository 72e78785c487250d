/*
 * Holds typed references to the views of the activity_manufacturers layout: a RelativeLayout root
 * with a RecyclerView list, an AAFestivalsProgressView and a MaterialToolbar. The inflate
 * overloads inflate the layout without attaching it, optionally add it to a parent, then pass it
 * to bind. bind resolves the three children in a fixed order and fails on the first one that is
 * absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe
 * references to its views.
 */
public final class ActivityManufacturersBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the root to RelativeLayout, so a root of another type fails
     * there with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView manufacturerList;

    @NonNull
    public final AAFestivalsProgressView progressBar;

    /**
     * Resolved from R.id.tool_bar, not from an ID named after the field.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    private ActivityManufacturersBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView manufacturerList, @NonNull AAFestivalsProgressView progressBar,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.manufacturerList = manufacturerList;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityManufacturersBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityManufacturersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's root itself, which bind
        // requires. A non-null parent still provides the layout params.
        View root = inflater.inflate(R.layout.activity_manufacturers, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityManufacturersBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the order manufacturer_list, progress_bar, tool_bar. If both
        // progress_bar and tool_bar are absent, only progress_bar is reported, because the first
        // break leaves id at that value.
        missingId: {
            id = R.id.manufacturer_list;
            RecyclerView manufacturerList = ViewBindings.findChildViewById(rootView, id);
            if (manufacturerList == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            AAFestivalsProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityManufacturersBinding((RelativeLayout) rootView, manufacturerList,
                    progressBar, toolbar);
        }
        // Converts the failing ID to its package:type/entry resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
