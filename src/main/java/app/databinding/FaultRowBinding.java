/*
 * Binds a fault-list row under a LinearLayout root: a fault code, icon and name, a divider, a
 * second icon and a label, all found by ID. There is no inflate method, so a caller inflates the
 * row and passes the root to bind. bind either returns all six references or throws naming the
 * first missing ID.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

/**
 * Immutable after bind; every view field points into the same row tree as getRoot.
 */
public final class FaultRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView faultCode;

    @NonNull
    public final ImageView faultIcon;

    @NonNull
    public final TextView faultName;

    /**
     * Looked up as a plain View, so any widget type with this ID is accepted.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final TextView labelTextView;

    private FaultRowBinding(@NonNull LinearLayout rootView, @NonNull TextView faultCode,
            @NonNull ImageView faultIcon, @NonNull TextView faultName, @NonNull View dividerView,
            @NonNull ImageView iconImageView, @NonNull TextView labelTextView) {
        this.rootView = rootView;
        this.faultCode = faultCode;
        this.faultIcon = faultIcon;
        this.faultName = faultName;
        this.dividerView = dividerView;
        this.iconImageView = iconImageView;
        this.labelTextView = labelTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups use ViewBindings.findChildViewById, which skips rootView itself, so each ID must
     * belong to a descendant of the row.
     */
    @NonNull
    public static FaultRowBinding bind(@NonNull View rootView) {
        // ID of the current lookup. After a break it names the first missing view, in the order
        // code, icon, name, divider, button icon, label.
        int id;
        // Labeled block: any null lookup breaks out to the error path below, and only a complete
        // set reaches the constructor.
        missingId: {
            id = R.id.faultCodeTextView;
            TextView faultCode = ViewBindings.findChildViewById(rootView, id);
            if (faultCode == null) {
                break missingId;
            }

            id = R.id.faultIconImageView;
            ImageView faultIcon = ViewBindings.findChildViewById(rootView, id);
            if (faultIcon == null) {
                break missingId;
            }

            id = R.id.faultNameTextView;
            TextView faultName = ViewBindings.findChildViewById(rootView, id);
            if (faultName == null) {
                break missingId;
            }

            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.iconImageView;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.labelTextView;
            TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
            if (labelTextView == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, after all
            // lookups succeeded.
            return new FaultRowBinding((LinearLayout) rootView, faultCode, faultIcon, faultName,
                    dividerView, iconImageView, labelTextView);
        }
        // id is the lookup that failed; getResourceName turns it into a full resource name for the
        // message, and throws Resources.NotFoundException if the ID has none.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
