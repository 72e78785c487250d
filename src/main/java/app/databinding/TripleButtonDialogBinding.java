/*
 * Binds a dialog with a title-and-message section and three buttons (negative, neutral and
 * positive) under a LinearLayout root. Both inflate overloads end in bind; the one-argument form
 * has no parent and never attaches. bind binds the title section through MessageTitleBinding and
 * then finds the three buttons. It throws a NullPointerException naming the first absent ID, and
 * casts the root last.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class TripleButtonDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding for the included title section; that section's views are reached through it
     * rather than through fields here.
     */
    @NonNull
    public final MessageTitleBinding dialogTitleMessage;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final Button neutralButton;

    @NonNull
    public final Button positiveButton;

    private TripleButtonDialogBinding(@NonNull LinearLayout rootView,
            @NonNull MessageTitleBinding dialogTitleMessage, @NonNull Button negativeButton,
            @NonNull Button neutralButton, @NonNull Button positiveButton) {
        this.rootView = rootView;
        this.dialogTitleMessage = dialogTitleMessage;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
        this.positiveButton = positiveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TripleButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TripleButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the dialog layout itself; addView below requires parent to be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_triple_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TripleButtonDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.dialogTitleMessage;
            View dialogTitleMessage = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitleMessage == null) {
                break missingId;
            }
            // Runs before the buttons are looked up, so a view missing inside the title section
            // throws from MessageTitleBinding.bind and the buttons are never checked.
            MessageTitleBinding binding_dialogTitleMessage =
                    MessageTitleBinding.bind(dialogTitleMessage);

            id = R.id.negativeButton;
            Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = R.id.neutralButton;
            Button neutralButton = ViewBindings.findChildViewById(rootView, id);
            if (neutralButton == null) {
                break missingId;
            }

            id = R.id.positiveButton;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            // Cast only after all four lookups; a root other than a LinearLayout throws
            // ClassCastException here.
            return new TripleButtonDialogBinding((LinearLayout) rootView,
                    binding_dialogTitleMessage, negativeButton, neutralButton, positiveButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
