/*
 * Holds typed references to the views of an arrow button layout whose FrameLayout root also serves
 * as buttonFrame. It holds an ImageView and a TextView as well. This class offers only bind, so
 * the caller must inflate the layout and pass its root in. bind checks the image first and the
 * text second, and throws on the first one missing.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

/**
 * A view binding object that provides type-safe references to its views.
 */
public final class ArrowButtonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView arrowImageView;

    /**
     * Always the same object as the root, because bind assigns the cast root to it.
     */
    @NonNull
    public final FrameLayout buttonFrame;

    @NonNull
    public final TextView buttonTextView;

    private ArrowButtonBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrowImageView,
            @NonNull FrameLayout buttonFrame, @NonNull TextView buttonTextView) {
        this.rootView = rootView;
        this.arrowImageView = arrowImageView;
        this.buttonFrame = buttonFrame;
        this.buttonTextView = buttonTextView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a FrameLayout; the casts below throw ClassCastException for any other type.
     */
    @NonNull
    public static ArrowButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.arrowImageView;
            ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (arrowImageView == null) {
                break missingId;
            }

            // Needs no lookup and cannot be missing, so no break follows it. buttonFrame and
            // getRoot() therefore return the same view.
            FrameLayout buttonFrame = (FrameLayout) rootView;

            id = R.id.buttonTextView;
            TextView buttonTextView = ViewBindings.findChildViewById(rootView, id);
            if (buttonTextView == null) {
                break missingId;
            }

            return new ArrowButtonBinding((FrameLayout) rootView, arrowImageView, buttonFrame,
                    buttonTextView);
        }
        // Only arrowImageView or buttonTextView can land here, and id names whichever was checked
        // last.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
