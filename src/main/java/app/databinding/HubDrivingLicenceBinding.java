/*
 * Binds the driving-licence hub screen: a LinearLayout root with a start button and a toolbar.
 * Both inflate overloads funnel into bind, which finds the two views by id and throws
 * NullPointerException naming whichever is missing first.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormevio.android.dormevio.R;
import com.google.android.material.appbar.MaterialToolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HubDrivingLicenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button startButton;

  @NonNull
  public final MaterialToolbar toolBar;

  private HubDrivingLicenceBinding(@NonNull LinearLayout rootView, @NonNull Button startButton,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.startButton = startButton;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HubDrivingLicenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HubDrivingLicenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fully qualified R is the same class as the imported one. attachToRoot stays false so the
    // layout root itself, not the parent, reaches bind.
    View root = inflater.inflate(com.dormevio.android.dormevio.R.layout.activity_hub_driving_licence,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HubDrivingLicenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.start;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = com.dormevio.android.dormevio.R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Both ids were found. The cast assumes the layout root is a LinearLayout and throws
      // ClassCastException otherwise.
      return new HubDrivingLicenceBinding((LinearLayout) rootView, startButton, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
