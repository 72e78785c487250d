/*
 * Wraps a filter layout that is a LinearLayout holding one CheckBox found by id. inflate builds
 * the view tree and passes it to bind, which throws with the id's resource name if the checkbox is
 * absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PoiGarageFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox certifiedCheckbox;

  private PoiGarageFilterBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox certifiedCheckbox) {
    this.rootView = rootView;
    this.certifiedCheckbox = certifiedCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiGarageFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The only inflate overload takes a parent and a flag. The root is attached by hand only when
    // the flag is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.poi_garage_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiGarageFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A view under this id that is not a CheckBox fails the cast with ClassCastException instead
      // of reaching the missing-view branch.
      id = R.id.certifiedCheckbox;
      CheckBox certifiedCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (certifiedCheckbox == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new PoiGarageFilterBinding((LinearLayout) rootView, certifiedCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
