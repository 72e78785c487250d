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
 * Binds a row with a code text, an icon and a name text, all required. Only bind is offered, so
 * the caller supplies an already inflated row.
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

    private FaultRowBinding(@NonNull LinearLayout rootView, @NonNull TextView faultCode,
            @NonNull ImageView faultIcon, @NonNull TextView faultName) {
        this.rootView = rootView;
        this.faultCode = faultCode;
        this.faultIcon = faultIcon;
        this.faultName = faultName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FaultRowBinding bind(@NonNull View rootView) {
        // ID of the current lookup. After a break it names the first missing view, in the order
        // code, icon, name.
        int id;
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

            // A root that is not a LinearLayout throws ClassCastException here, after all three
            // lookups succeeded.
            return new FaultRowBinding((LinearLayout) rootView, faultCode, faultIcon, faultName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
