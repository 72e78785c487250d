/*
 * Binds the activity_breakdown_fault_sub_list_row layout, a LinearLayout row holding a single
 * TextView. inflate builds the row, and bind looks up faultNameTextView, returning the binding or
 * throwing with that id's resource name when it is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class FaultSubListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView faultNameTextView;

  private FaultSubListRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView faultNameTextView) {
    this.rootView = rootView;
    this.faultNameTextView = faultNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaultSubListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the row itself; attaching is done afterwards and then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_breakdown_fault_sub_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaultSubListRowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.faultNameTextView;
      TextView faultNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (faultNameTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws.
      return new FaultSubListRowBinding((LinearLayout) rootView, faultNameTextView);
    }
    // Only one lookup exists, so a failure here always names faultNameTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
