/*
 * Binds a layout with two buttons, a progress bar and a toolbar under a FrameLayout root, and
 * exposes each as a final field. inflate creates the tree without attaching it, optionally adds it
 * to the parent, and passes it to bind. bind fails on the first missing child id before it
 * constructs anything.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class FragmentSmartFindCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button manual;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button scan;

  @NonNull
  public final MaterialToolbar toolBar;

  private FragmentSmartFindCodeBinding(@NonNull FrameLayout rootView, @NonNull Button manual,
      @NonNull ProgressBar progressBar, @NonNull Button scan,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.manual = manual;
    this.progressBar = progressBar;
    this.scan = scan;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmartFindCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only this three-argument inflate exists, so callers must choose parent and attachToParent.
    // With attachToParent true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_smart_find_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartFindCodeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // The lookup order decides which id the error names: manual, progressBar, scan, then
      // toolBar.
      id = R.id.manual;
      Button manual = ViewBindings.findChildViewById(rootView, id);
      if (manual == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scan;
      Button scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.toolBar;
      // MaterialToolbar is the type expected for this id; a view of another type with the same id
      // fails with ClassCastException at this assignment.
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a FrameLayout but has all four children
      // fails with ClassCastException instead of the missing-view message.
      return new FragmentSmartFindCodeBinding((FrameLayout) rootView, manual, progressBar, scan,
          toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
