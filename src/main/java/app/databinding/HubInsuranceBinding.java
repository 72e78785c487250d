/*
 * Binds the insurance hub layout, whose root is a LinearLayout holding a toolbar and an included
 * policy overview section. bind resolves the included section and wraps it in its own
 * PolicyOverviewBinding before looking up the toolbar, then builds the instance; a missing id ends
 * in an exception naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HubInsuranceBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final PolicyOverviewBinding policyDetails;

  public final MaterialToolbar toolBar;

  private HubInsuranceBinding(@NonNull LinearLayout rootView,
      @NonNull PolicyOverviewBinding policyDetails, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.policyDetails = policyDetails;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HubInsuranceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HubInsuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hub_insurance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HubInsuranceBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends in an exception.
    int id;
    missingId: {
      id = R.id.policy_details;
      // The included section is fetched as a plain View; its own child lookups happen inside
      // PolicyOverviewBinding.bind.
      View policyDetails = ViewBindings.findChildViewById(rootView, id);
      if (policyDetails == null) {
        break missingId;
      }
      // This nested bind runs before the toolbar check, so it is performed even when the toolbar
      // lookup that follows fails.
      PolicyOverviewBinding binding_policyDetails = PolicyOverviewBinding.bind(policyDetails);

      id = R.id.toolBar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new HubInsuranceBinding((LinearLayout) rootView, binding_policyDetails, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
