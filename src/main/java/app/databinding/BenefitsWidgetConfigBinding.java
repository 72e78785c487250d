/*
 * Holds typed references to a scrollable screen's fragment container and OK button. Either inflate
 * overload ends in bind, which looks up the container and then the button by ID. bind throws a
 * NullPointerException naming the first absent one, and casts the root to ScrollView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class BenefitsWidgetConfigBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final FragmentContainerView detailsContainer;

    @NonNull
    public final Button validateOkButton;

    private BenefitsWidgetConfigBinding(@NonNull ScrollView rootView,
            @NonNull FragmentContainerView detailsContainer, @NonNull Button validateOkButton) {
        this.rootView = rootView;
        this.detailsContainer = detailsContainer;
        this.validateOkButton = validateOkButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static BenefitsWidgetConfigBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BenefitsWidgetConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is false here, so the inflater uses parent only for layout params; the
        // view is added below when asked, which keeps both paths returning the layout's own root
        // rather than parent.
        View root = inflater.inflate(R.layout.activity_benefits_widget_config, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BenefitsWidgetConfigBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fragment_details_container;
            FragmentContainerView detailsContainer = ViewBindings.findChildViewById(rootView, id);
            if (detailsContainer == null) {
                break missingId;
            }

            id = R.id.validate_ok_button;
            Button validateOkButton = ViewBindings.findChildViewById(rootView, id);
            if (validateOkButton == null) {
                break missingId;
            }

            // Reached only when both lookups succeed; a root that is not a ScrollView throws
            // ClassCastException here.
            return new BenefitsWidgetConfigBinding((ScrollView) rootView, detailsContainer,
                    validateOkButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
