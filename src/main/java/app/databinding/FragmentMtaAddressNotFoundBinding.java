/*
 * Holds typed references to the views of the fragment_mta_address_not_found layout: a
 * CoordinatorLayout root, two buttons, a toolbar and the text, image and layout views of the error
 * screen. The inflate method inflates without attaching, optionally adds the root to parent, and
 * passes it to bind. bind looks up thirteen children in a fixed order and throws for the first one
 * absent. The constructor then stores them all, so every field is set once and never reassigned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe
 * references to its views.
 */
public final class FragmentMtaAddressNotFoundBinding implements ViewBinding {
    /**
     * getRoot returns this. bind casts the root to CoordinatorLayout, so a differently typed root
     * throws ClassCastException.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Resolved from R.id.button_call_us; the field name does not follow the ID.
     */
    @NonNull
    public final Button callButton;

    /**
     * Resolved from R.id.button_search_again.
     */
    @NonNull
    public final Button searchAgainButton;

    @NonNull
    public final TextView callChargesInfo;

    @NonNull
    public final LinearLayout callInfoLayout;

    @NonNull
    public final ConstraintLayout constraintScrollLayout;

    @NonNull
    public final NestedScrollView containerScrollLayout;

    @NonNull
    public final TextView errorMessageDetails;

    @NonNull
    public final TextView errorMessageHeading;

    @NonNull
    public final ImageView infoIcon;

    /**
     * Resolved from R.id.subheadingTextView, not from an ID matching the field name.
     */
    @NonNull
    public final TextView subheadingText;

    @NonNull
    public final LinearLayout timingLayout;

    /**
     * Resolved from R.id.timingTextView.
     */
    @NonNull
    public final TextView timingText;

    /**
     * Resolved from R.id.tool_bar.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    private FragmentMtaAddressNotFoundBinding(@NonNull CoordinatorLayout rootView,
            @NonNull Button callButton, @NonNull Button searchAgainButton,
            @NonNull TextView callChargesInfo, @NonNull LinearLayout callInfoLayout,
            @NonNull ConstraintLayout constraintScrollLayout,
            @NonNull NestedScrollView containerScrollLayout,
            @NonNull TextView errorMessageDetails, @NonNull TextView errorMessageHeading,
            @NonNull ImageView infoIcon, @NonNull TextView subheadingText,
            @NonNull LinearLayout timingLayout, @NonNull TextView timingText,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.callButton = callButton;
        this.searchAgainButton = searchAgainButton;
        this.callChargesInfo = callChargesInfo;
        this.callInfoLayout = callInfoLayout;
        this.constraintScrollLayout = constraintScrollLayout;
        this.containerScrollLayout = containerScrollLayout;
        this.errorMessageDetails = errorMessageDetails;
        this.errorMessageHeading = errorMessageHeading;
        this.infoIcon = infoIcon;
        this.subheadingText = subheadingText;
        this.timingLayout = timingLayout;
        this.timingText = timingText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMtaAddressNotFoundBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false the inflater returns the layout root, which bind needs. A
        // non-null parent still provides layout params.
        View root = inflater.inflate(R.layout.fragment_mta_address_not_found, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMtaAddressNotFoundBinding bind(@NonNull View rootView) {
        int id;
        // The thirteen lookups run in field order, from button_call_us through tool_bar. Each
        // failed one breaks out with id left at its value, so later views are never searched.
        missingId: {
            id = R.id.button_call_us;
            Button callButton = ViewBindings.findChildViewById(rootView, id);
            if (callButton == null) {
                break missingId;
            }

            id = R.id.button_search_again;
            Button searchAgainButton = ViewBindings.findChildViewById(rootView, id);
            if (searchAgainButton == null) {
                break missingId;
            }

            id = R.id.call_charges_info;
            TextView callChargesInfo = ViewBindings.findChildViewById(rootView, id);
            if (callChargesInfo == null) {
                break missingId;
            }

            id = R.id.call_info_layout;
            LinearLayout callInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (callInfoLayout == null) {
                break missingId;
            }

            // The ConstraintLayout and the NestedScrollView are resolved by ID like any other
            // child. They need not be direct children of the root.
            id = R.id.constraint_scroll_layout;
            ConstraintLayout constraintScrollLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintScrollLayout == null) {
                break missingId;
            }

            id = R.id.container_scroll_layout;
            NestedScrollView containerScrollLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerScrollLayout == null) {
                break missingId;
            }

            id = R.id.error_message_details;
            TextView errorMessageDetails = ViewBindings.findChildViewById(rootView, id);
            if (errorMessageDetails == null) {
                break missingId;
            }

            id = R.id.error_message_heading;
            TextView errorMessageHeading = ViewBindings.findChildViewById(rootView, id);
            if (errorMessageHeading == null) {
                break missingId;
            }

            id = R.id.info_icon;
            ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
            if (infoIcon == null) {
                break missingId;
            }

            id = R.id.subheadingTextView;
            TextView subheadingText = ViewBindings.findChildViewById(rootView, id);
            if (subheadingText == null) {
                break missingId;
            }

            // timingLayout and timingText have separate IDs, so a layout that keeps one and drops
            // the other still fails here.
            id = R.id.timingLayout;
            LinearLayout timingLayout = ViewBindings.findChildViewById(rootView, id);
            if (timingLayout == null) {
                break missingId;
            }

            id = R.id.timingTextView;
            TextView timingText = ViewBindings.findChildViewById(rootView, id);
            if (timingText == null) {
                break missingId;
            }

            // As the last lookup, tool_bar is reported only if all twelve earlier views were
            // found.
            id = R.id.tool_bar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when no break fired, so all arguments are non-null.
            return new FragmentMtaAddressNotFoundBinding((CoordinatorLayout) rootView, callButton,
                    searchAgainButton, callChargesInfo, callInfoLayout, constraintScrollLayout,
                    containerScrollLayout, errorMessageDetails, errorMessageHeading, infoIcon,
                    subheadingText, timingLayout, timingText, toolbar);
        }
        // For example, a layout missing only info_icon reaches here with id equal to
        // R.id.info_icon, and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
