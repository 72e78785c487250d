/*
 * Binds a layout made of a single TextView, which serves as both the root and sectionText.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dormevio.android.dormevio.R;

public final class WarningLightsRowSectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView sectionText;

  private WarningLightsRowSectionBinding(@NonNull TextView rootView, @NonNull TextView sectionText) {
    this.rootView = rootView;
    this.sectionText = sectionText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningLightsRowSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_warning_lights_row_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningLightsRowSectionBinding bind(@NonNull View rootView) {
    // A null root is rejected up front with the message rootView, since no child lookup exists
    // that would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // sectionText and rootView are the same TextView, so text set through either shows in that one
    // view. A root that is not a TextView throws ClassCastException here.
    TextView sectionText = (TextView) rootView;

    return new WarningLightsRowSectionBinding((TextView) rootView, sectionText);
  }
}
