/*
 * Holds typed references to the views of the poi_charge_filter layout: a ScrollView root with a
 * clear-all Button and a connectors LinearLayout. The inflate method inflates without attaching,
 * optionally adds the root to parent, and calls bind. bind resolves clear_all first and connectors
 * second, throwing for the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe
 * references to its views.
 */
public final class PoiChargeFilterBinding implements ViewBinding {
    /**
     * bind casts the root to ScrollView, so a root of any other type throws ClassCastException.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Resolved from R.id.clear_all.
     */
    @NonNull
    public final Button clearAllButton;

    /**
     * Resolved from R.id.connectors.
     */
    @NonNull
    public final LinearLayout connectorsLayout;

    private PoiChargeFilterBinding(@NonNull ScrollView rootView, @NonNull Button clearAllButton,
            @NonNull LinearLayout connectorsLayout) {
        this.rootView = rootView;
        this.clearAllButton = clearAllButton;
        this.connectorsLayout = connectorsLayout;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static PoiChargeFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach set to false returns the layout root rather than parent, which bind requires. A
        // non-null parent still sets the layout params.
        View root = inflater.inflate(R.layout.poi_charge_filter, parent, false);
        // A true attachToParent needs a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PoiChargeFilterBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id still naming that view, skipping the constructor and
        // reaching the throw.
        missingId: {
            id = R.id.clear_all;
            Button clearAllButton = ViewBindings.findChildViewById(rootView, id);
            if (clearAllButton == null) {
                break missingId;
            }

            id = R.id.connectors;
            LinearLayout connectorsLayout = ViewBindings.findChildViewById(rootView, id);
            if (connectorsLayout == null) {
                break missingId;
            }

            return new PoiChargeFilterBinding((ScrollView) rootView, clearAllButton,
                    connectorsLayout);
        }
        // For example, a layout without connectors ends here with id equal to R.id.connectors,
        // whose resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
