/*
 * Binds a route step row made of a detail text, a manoeuvre image, and next and previous step
 * images, with the LinearLayout root also exposed as the step container. inflate builds the row
 * unattached, adds it to parent on request, and calls bind. bind checks four child IDs in order
 * and throws a NullPointerException naming the first absent one; only then does it cast the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class RouteStepBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final ImageView manoeuvreImage;

    @NonNull
    public final ImageView nextStepImage;

    @NonNull
    public final ImageView previousStepImage;

    /**
     * Same object as getRoot; it is the cast root, not a child found by ID.
     */
    @NonNull
    public final LinearLayout stepContainer;

    private RouteStepBinding(@NonNull LinearLayout rootView, @NonNull TextView detailText,
            @NonNull ImageView manoeuvreImage, @NonNull ImageView nextStepImage,
            @NonNull ImageView previousStepImage, @NonNull LinearLayout stepContainer) {
        this.rootView = rootView;
        this.detailText = detailText;
        this.manoeuvreImage = manoeuvreImage;
        this.nextStepImage = nextStepImage;
        this.previousStepImage = previousStepImage;
        this.stepContainer = stepContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteStepBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned root as the row itself; attaching is done below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_routeplanner_step, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RouteStepBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Checks run in the order detail text, manoeuvre, next, previous; for example, with
            // both step images missing the message names nextStepImageView only.
            id = R.id.detailTextView;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.manoeuvreImageView;
            ImageView manoeuvreImage = ViewBindings.findChildViewById(rootView, id);
            if (manoeuvreImage == null) {
                break missingId;
            }

            id = R.id.nextStepImageView;
            ImageView nextStepImage = ViewBindings.findChildViewById(rootView, id);
            if (nextStepImage == null) {
                break missingId;
            }

            id = R.id.previousStepImageView;
            ImageView previousStepImage = ViewBindings.findChildViewById(rootView, id);
            if (previousStepImage == null) {
                break missingId;
            }

            // The cast comes after all lookups, so a missing child is reported before a wrong root
            // type; a non-LinearLayout root throws ClassCastException here.
            LinearLayout stepContainer = (LinearLayout) rootView;

            return new RouteStepBinding((LinearLayout) rootView, detailText, manoeuvreImage,
                    nextStepImage, previousStepImage, stepContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
