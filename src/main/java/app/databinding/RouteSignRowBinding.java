/*
 * Holds typed references to one route sign row from the activity_routeplanner_sign_row layout,
 * whose RelativeLayout root doubles as rowLayout. It also holds a SignpostView, a step text, a
 * manoeuvre icon, a plain View line and a top-row LinearLayout. The inflate method inflates
 * without attaching, optionally adds the row to parent, and calls bind. bind casts the root and
 * then resolves five children in a fixed order, throwing on the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.home.views.SignpostView;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe
 * references to its views.
 */
public final class RouteSignRowBinding implements ViewBinding {
    /**
     * bind casts the same root into both this field and rowLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Always the same object as rootView; it comes from a cast, not from a lookup.
     */
    @NonNull
    public final RelativeLayout rowLayout;

    @NonNull
    public final SignpostView signpostView;

    @NonNull
    public final TextView stepInformation;

    @NonNull
    public final ImageView stepManoeuvreIcon;

    /**
     * Typed as a plain View, so any view class under step_yellow_line satisfies the lookup.
     */
    @NonNull
    public final View stepYellowLine;

    @NonNull
    public final LinearLayout topRow;

    private RouteSignRowBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rowLayout, @NonNull SignpostView signpostView,
            @NonNull TextView stepInformation, @NonNull ImageView stepManoeuvreIcon,
            @NonNull View stepYellowLine, @NonNull LinearLayout topRow) {
        this.rootView = rootView;
        this.rowLayout = rowLayout;
        this.signpostView = signpostView;
        this.stepInformation = stepInformation;
        this.stepManoeuvreIcon = stepManoeuvreIcon;
        this.stepYellowLine = stepYellowLine;
        this.topRow = topRow;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteSignRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout name differs from the class name; this binding reads
        // activity_routeplanner_sign_row. With attach set to false the inflater returns that
        // layout's root.
        View root = inflater.inflate(R.layout.activity_routeplanner_sign_row, parent, false);
        // attachToParent true requires a non-null parent because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RouteSignRowBinding bind(@NonNull View rootView) {
        int id;
        // Five lookups follow, in the order signpost_view, step_information, step_manoeuvre_icon,
        // step_yellow_line, top_row. A failed lookup breaks out with id still naming it.
        missingId: {
            // The root is cast, not looked up, so it cannot be reported missing. A
            // non-RelativeLayout root throws ClassCastException here, before any lookup.
            RelativeLayout rowLayout = (RelativeLayout) rootView;

            id = R.id.signpost_view;
            SignpostView signpostView = ViewBindings.findChildViewById(rootView, id);
            if (signpostView == null) {
                break missingId;
            }

            id = R.id.step_information;
            TextView stepInformation = ViewBindings.findChildViewById(rootView, id);
            if (stepInformation == null) {
                break missingId;
            }

            id = R.id.step_manoeuvre_icon;
            ImageView stepManoeuvreIcon = ViewBindings.findChildViewById(rootView, id);
            if (stepManoeuvreIcon == null) {
                break missingId;
            }

            id = R.id.step_yellow_line;
            View stepYellowLine = ViewBindings.findChildViewById(rootView, id);
            if (stepYellowLine == null) {
                break missingId;
            }

            id = R.id.top_row;
            LinearLayout topRow = ViewBindings.findChildViewById(rootView, id);
            if (topRow == null) {
                break missingId;
            }

            // Passes the root twice, once as the root and once as rowLayout.
            return new RouteSignRowBinding((RelativeLayout) rootView, rowLayout, signpostView,
                    stepInformation, stepManoeuvreIcon, stepYellowLine, topRow);
        }
        // Only the five looked-up views can reach here. For instance, a row without top_row has id
        // equal to R.id.top_row.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
