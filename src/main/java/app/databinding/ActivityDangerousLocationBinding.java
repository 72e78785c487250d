/*
 * Holds typed references to the views of the activity_dangerous_location layout: a
 * ConstraintLayout root with a FrameLayout fragment container and an AABreakdownToolbar. Both
 * inflate overloads end in bind, which can also be handed a root that was inflated elsewhere. bind
 * looks up each child once, and the object keeps only those references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AABreakdownToolbar;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe
 * references to its views.
 */
public final class ActivityDangerousLocationBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot. It is typed as ConstraintLayout because bind casts
     * the root to that type, which throws ClassCastException for any other root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final AABreakdownToolbar toolbar;

    private ActivityDangerousLocationBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout fragmentContainer, @NonNull AABreakdownToolbar toolbar) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDangerousLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDangerousLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false the inflater returns the layout's own root rather than parent,
        // and bind needs that root. A non-null parent still supplies the layout params.
        View root = inflater.inflate(R.layout.activity_dangerous_location, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDangerousLocationBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still holding the ID that was not
        // found. It skips the constructor and reaches the throw below.
        missingId: {
            id = R.id.breakdownDangerousLocationFragmentContainer;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.breakdownDangerousLocationToolbar;
            AABreakdownToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityDangerousLocationBinding((ConstraintLayout) rootView,
                    fragmentContainer, toolbar);
        }
        // For example, if the layout lacks the toolbar, the code arrives here with id set to
        // R.id.breakdownDangerousLocationToolbar. That ID's resource name, in package:type/entry
        // form, ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
