/*
 * Binds a filter screen made of several parts: a toolbar layout, a title, a collapsed title and
 * collapsed text, an arrow image, and a find button inside a frame container. It also has an
 * embedded filter view that gets its own nested binding. inflate creates the layout unattached,
 * adds it to parent only when asked, and calls bind. bind looks up eight views in a fixed order
 * and hands the last one to PoiFilterViewBinding.bind. Only after all of that succeeds does it
 * cast the root to RelativeLayout; the first absent ID ends the search with a NullPointerException
 * naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class PoiFilterActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout buttonContainer;

    @NonNull
    public final ImageView filterArrow;

    @NonNull
    public final TextView filterCollapsedText;

    @NonNull
    public final TextView filterCollapsedTitle;

    @NonNull
    public final TextView filterTitle;

    @NonNull
    public final LinearLayout filterToolbar;

    @NonNull
    public final Button findButton;

    /**
     * Held as the included layout's binding, not a View; its root is the view found under
     * R.id.poiFilterView.
     */
    @NonNull
    public final PoiFilterViewBinding poiFilterView;

    private PoiFilterActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout buttonContainer, @NonNull ImageView filterArrow,
            @NonNull TextView filterCollapsedText, @NonNull TextView filterCollapsedTitle,
            @NonNull TextView filterTitle, @NonNull LinearLayout filterToolbar,
            @NonNull Button findButton, @NonNull PoiFilterViewBinding poiFilterView) {
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
        this.filterArrow = filterArrow;
        this.filterCollapsedText = filterCollapsedText;
        this.filterCollapsedTitle = filterCollapsedTitle;
        this.filterTitle = filterTitle;
        this.filterToolbar = filterToolbar;
        this.findButton = findButton;
        this.poiFilterView = poiFilterView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PoiFilterActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated layout as the returned root; attaching happens below and
        // requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_poi_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PoiFilterActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in field order, and when several IDs are absent only the first one
            // reached is reported; for example, a missing filterArrowImageView hides a missing
            // findButton.
            id = R.id.button_container;
            FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = R.id.filterArrowImageView;
            ImageView filterArrow = ViewBindings.findChildViewById(rootView, id);
            if (filterArrow == null) {
                break missingId;
            }

            id = R.id.filterCollapsedTextView;
            TextView filterCollapsedText = ViewBindings.findChildViewById(rootView, id);
            if (filterCollapsedText == null) {
                break missingId;
            }

            id = R.id.filterCollapsedTitleTextView;
            TextView filterCollapsedTitle = ViewBindings.findChildViewById(rootView, id);
            if (filterCollapsedTitle == null) {
                break missingId;
            }

            id = R.id.filterTitleTextView;
            TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
            if (filterTitle == null) {
                break missingId;
            }

            id = R.id.filterToolbar;
            LinearLayout filterToolbar = ViewBindings.findChildViewById(rootView, id);
            if (filterToolbar == null) {
                break missingId;
            }

            id = R.id.findButton;
            Button findButton = ViewBindings.findChildViewById(rootView, id);
            if (findButton == null) {
                break missingId;
            }

            id = R.id.poiFilterView;
            // Found as a plain View, since only its subtree is bound here, by the nested binding
            // below.
            View poiFilterView = ViewBindings.findChildViewById(rootView, id);
            if (poiFilterView == null) {
                break missingId;
            }
            // PoiFilterViewBinding.bind runs its own lookups and throws for its own missing views,
            // so that error names an ID inside the filter view rather than one of this layout.
            PoiFilterViewBinding binding_poiFilterView = PoiFilterViewBinding.bind(poiFilterView);

            // A root that is not a RelativeLayout throws ClassCastException here, and only after
            // all eight lookups and the nested bind succeed.
            return new PoiFilterActivityBinding((RelativeLayout) rootView, buttonContainer,
                    filterArrow, filterCollapsedText, filterCollapsedTitle, filterTitle,
                    filterToolbar, findButton, binding_poiFilterView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
