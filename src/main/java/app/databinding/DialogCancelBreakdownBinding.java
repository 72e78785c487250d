/*
 * Holds typed references to the views of the dialog_cancel_breakdown layout: a LinearLayout root
 * with a button container and a dontCancel TextView. The single inflate method inflates without
 * attaching, optionally adds the root to parent, and then calls bind. bind resolves
 * button_container first and dont_cancel second, throwing on the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe
 * references to its views.
 */
public final class DialogCancelBreakdownBinding implements ViewBinding {
    /**
     * The root is itself a LinearLayout, distinct from buttonContainer, which bind finds below it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout buttonContainer;

    /**
     * Resolved from R.id.dont_cancel.
     */
    @NonNull
    public final TextView dontCancel;

    private DialogCancelBreakdownBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout buttonContainer, @NonNull TextView dontCancel) {
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
        this.dontCancel = dontCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCancelBreakdownBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach set to false makes the inflater return the layout root rather than parent, which
        // bind needs. parent may be null here.
        View root = inflater.inflate(R.layout.dialog_cancel_breakdown, parent, false);
        // attachToParent true with a null parent fails on addView, so callers pass true only
        // together with a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCancelBreakdownBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id at the lookup that failed, so the exception below names exactly that
        // view.
        missingId: {
            id = R.id.button_container;
            LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = R.id.dont_cancel;
            TextView dontCancel = ViewBindings.findChildViewById(rootView, id);
            if (dontCancel == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other type throws
            // ClassCastException.
            return new DialogCancelBreakdownBinding((LinearLayout) rootView, buttonContainer,
                    dontCancel);
        }
        // Builds the message from the resource name of the first missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
