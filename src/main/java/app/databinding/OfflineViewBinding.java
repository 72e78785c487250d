package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the offline notice that the breakdown screen includes. It has no views of its own to look
 * up: callers show or hide the root.
 */
public final class OfflineViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private OfflineViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineViewBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here.
    return new OfflineViewBinding((LinearLayout) rootView);
  }
}
