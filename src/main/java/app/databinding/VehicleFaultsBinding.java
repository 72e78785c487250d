/*
 * Holds references to the views of the vehicle faults activity, including a nested FaultRowBinding
 * for the included warning light row. bind looks up each child by id in order. For the included
 * row it first finds the row's root view and then calls FaultRowBinding.bind on it. Any view that
 * is not found ends in a NullPointerException naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class VehicleFaultsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView faultsTextView;

  @NonNull
  public final Button contactUsButton;

  @NonNull
  public final LinearLayout faultList;

  @NonNull
  public final TextView listMessage;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * A nested binding rather than a plain view, so the row's own children are reached through this
   * field.
   */
  @NonNull
  public final FaultRowBinding warningLightButton;

  @NonNull
  public final LinearLayout warningLightsList;

  @NonNull
  public final TextView warningLightsTextView;

  @NonNull
  public final LinearLayout wrapperLayout;

  private VehicleFaultsBinding(@NonNull FrameLayout rootView, @NonNull TextView FaultsTextView,
      @NonNull Button contactUsButton, @NonNull LinearLayout faultList,
      @NonNull TextView listMessage, @NonNull MaterialToolbar toolbar,
      @NonNull FaultRowBinding warningLightButton, @NonNull LinearLayout warningLightsList,
      @NonNull TextView warningLightsTextView, @NonNull LinearLayout wrapperLayout) {
    this.rootView = rootView;
    // The parameter keeps the capitalised spelling of the resource id FaultsTextView, while the
    // field starts with a lower-case f.
    this.faultsTextView = FaultsTextView;
    this.contactUsButton = contactUsButton;
    this.faultList = faultList;
    this.listMessage = listMessage;
    this.toolbar = toolbar;
    this.warningLightButton = warningLightButton;
    this.warningLightsList = warningLightsList;
    this.warningLightsTextView = warningLightsTextView;
    this.wrapperLayout = wrapperLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleFaultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation, with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleFaultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the bare root. A non-null parent is required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vehicle_faults, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleFaultsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The resource id begins with a capital letter, and the local variable keeps that spelling.
      id = R.id.FaultsTextView;
      TextView FaultsTextView = ViewBindings.findChildViewById(rootView, id);
      if (FaultsTextView == null) {
        break missingId;
      }

      id = R.id.contactUsButton;
      Button contactUsButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsButton == null) {
        break missingId;
      }

      id = R.id.faultList;
      LinearLayout faultList = ViewBindings.findChildViewById(rootView, id);
      if (faultList == null) {
        break missingId;
      }

      id = R.id.listMessage;
      TextView listMessage = ViewBindings.findChildViewById(rootView, id);
      if (listMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.warningLightButton;
      // Fetched as a plain View, because only the root of the included row is needed before
      // binding it.
      View warningLightButton = ViewBindings.findChildViewById(rootView, id);
      if (warningLightButton == null) {
        break missingId;
      }
      // Runs before warningLightsList is looked up. If the nested bind throws, the later lookups
      // never happen.
      FaultRowBinding binding_warningLightButton = FaultRowBinding.bind(warningLightButton);

      id = R.id.warningLightsList;
      LinearLayout warningLightsList = ViewBindings.findChildViewById(rootView, id);
      if (warningLightsList == null) {
        break missingId;
      }

      id = R.id.warningLightsTextView;
      TextView warningLightsTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningLightsTextView == null) {
        break missingId;
      }

      id = R.id.wrapperLayout;
      LinearLayout wrapperLayout = ViewBindings.findChildViewById(rootView, id);
      if (wrapperLayout == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all eight lookups succeed, so a missing child is
      // reported before a wrong root type would be.
      return new VehicleFaultsBinding((FrameLayout) rootView, FaultsTextView, contactUsButton,
          faultList, listMessage, toolbar, binding_warningLightButton, warningLightsList,
          warningLightsTextView, wrapperLayout);
    }
    // For example, if wrapperLayout is missing, id still holds R.id.wrapperLayout and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
