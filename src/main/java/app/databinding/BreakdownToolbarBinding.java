/*
 * Binds a toolbar layout of four point images joined by three connector views. inflate always
 * inflates unattached, adds the root to parent only on request, then calls bind. bind looks the
 * seven views up in layout order (point1, point1ToPoint2, point2 and so on to point4), stops at
 * the first one absent and throws a NullPointerException naming its resource. Only when all seven
 * are found is the root cast to RelativeLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class BreakdownToolbarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView point1Image;

    /**
     * Connector view between the first and second point images; point2ToPoint3 and point3ToPoint4
     * follow the same pattern.
     */
    @NonNull
    public final View point1ToPoint2;

    @NonNull
    public final ImageView point2Image;

    @NonNull
    public final View point2ToPoint3;

    @NonNull
    public final ImageView point3Image;

    @NonNull
    public final View point3ToPoint4;

    @NonNull
    public final ImageView point4Image;

    private BreakdownToolbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView point1Image,
            @NonNull View point1ToPoint2, @NonNull ImageView point2Image,
            @NonNull View point2ToPoint3, @NonNull ImageView point3Image,
            @NonNull View point3ToPoint4, @NonNull ImageView point4Image) {
        this.rootView = rootView;
        this.point1Image = point1Image;
        this.point1ToPoint2 = point1ToPoint2;
        this.point2Image = point2Image;
        this.point2ToPoint3 = point2ToPoint3;
        this.point3Image = point3Image;
        this.point3ToPoint4 = point3ToPoint4;
        this.point4Image = point4Image;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static BreakdownToolbarBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still holding the ID just tried. Example: with
        // point3 and point4 both absent, the break happens at point3, so only point3 is named in
        // the message.
        missingId: {
            id = R.id.point1;
            ImageView point1Image = ViewBindings.findChildViewById(rootView, id);
            if (point1Image == null) {
                break missingId;
            }

            id = R.id.point1ToPoint2;
            View point1ToPoint2 = ViewBindings.findChildViewById(rootView, id);
            if (point1ToPoint2 == null) {
                break missingId;
            }

            id = R.id.point2;
            ImageView point2Image = ViewBindings.findChildViewById(rootView, id);
            if (point2Image == null) {
                break missingId;
            }

            id = R.id.point2ToPoint3;
            View point2ToPoint3 = ViewBindings.findChildViewById(rootView, id);
            if (point2ToPoint3 == null) {
                break missingId;
            }

            id = R.id.point3;
            ImageView point3Image = ViewBindings.findChildViewById(rootView, id);
            if (point3Image == null) {
                break missingId;
            }

            id = R.id.point3ToPoint4;
            View point3ToPoint4 = ViewBindings.findChildViewById(rootView, id);
            if (point3ToPoint4 == null) {
                break missingId;
            }

            id = R.id.point4;
            ImageView point4Image = ViewBindings.findChildViewById(rootView, id);
            if (point4Image == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here, after all seven
            // lookups.
            return new BreakdownToolbarBinding((RelativeLayout) rootView, point1Image, point1ToPoint2,
                    point2Image, point2ToPoint3, point3Image, point3ToPoint4, point4Image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BreakdownToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the inflated root itself; the addView below
        // attaches it when requested and needs a non-null parent.
        View root = inflater.inflate(R.layout.aa_breakdown_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
