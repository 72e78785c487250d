/*
 * Binds the different-driver fragment layout, a FrameLayout root holding a continue button and a
 * toolbar. Its single inflate method creates the tree from
 * R.layout.fragment_smart_different_driver, optionally adds it to a parent by hand, and calls
 * bind. bind requires both children and throws naming the first ID it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class SmartDifferentDriverBinding implements ViewBinding {
    @NonNull
    public final Button continueButton;

    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final MaterialToolbar toolBar;

    private SmartDifferentDriverBinding(@NonNull FrameLayout rootLayout,
            @NonNull Button continueButton, @NonNull MaterialToolbar toolBar) {
        this.rootLayout = rootLayout;
        this.continueButton = continueButton;
        this.toolBar = toolBar;
    }

    /**
     * continueButton is checked before toolBar, so if both are missing the message names
     * continueButton.
     */
    @NonNull
    public static SmartDifferentDriverBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.continueButton;
            Button continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton != null) {
                id = R.id.toolBar;
                MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
                if (toolBar != null) {
                    // Casting rootView to FrameLayout throws ClassCastException if the layout's
                    // root has another type.
                    return new SmartDifferentDriverBinding((FrameLayout) rootView, continueButton,
                            toolBar);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SmartDifferentDriverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so the returned view is the layout root. The manual
        // addView below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_smart_different_driver, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
