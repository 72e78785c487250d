/*
 * View binding for the activity_benefits_categories layout. It takes the same path as the benefits
 * screen binding: inflate creates the views, and bind resolves the fragment container and offline
 * text panel by ID and wraps them together with the root. This layout has no bottom navigation, so
 * only two children are looked up. The FrameLayout root is exposed both through getRoot and as the
 * container field. A missing child makes bind throw a NullPointerException that names the missing
 * ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBindings;

public final class BenefitsCategoriesBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.widget.FrameLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout container;

  @androidx.annotation.NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout fragmentContainer;

  @androidx.annotation.NonNull
  public final android.widget.TextView offlineTextPanel;

  /**
   * Only bind calls this, after every lookup has succeeded; the first two arguments are the same
   * root object.
   */
  private BenefitsCategoriesBinding(@androidx.annotation.NonNull android.widget.FrameLayout rootView,
      @androidx.annotation.NonNull android.widget.FrameLayout container,
      @androidx.annotation.NonNull androidx.coordinatorlayout.widget.CoordinatorLayout fragmentContainer,
      @androidx.annotation.NonNull android.widget.TextView offlineTextPanel) {
    this.rootView = rootView;
    this.container = container;
    this.fragmentContainer = fragmentContainer;
    this.offlineTextPanel = offlineTextPanel;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static BenefitsCategoriesBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Convenience overload for a standalone view tree: there is no parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static BenefitsCategoriesBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens separately through addView
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_benefits_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static BenefitsCategoriesBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // A root of any class other than FrameLayout fails this cast before either lookup runs, so
      // no ID appears in the error.
      android.widget.FrameLayout container = (android.widget.FrameLayout) rootView;

      id = R.id.fragment_container;
      // Lookups run in a fixed order, and the first one that returns null decides which ID the
      // exception reports.
      androidx.coordinatorlayout.widget.CoordinatorLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.offline_text_panel;
      android.widget.TextView offlineTextPanel = ViewBindings.findChildViewById(rootView, id);
      if (offlineTextPanel == null) {
        break missingId;
      }

      return new BenefitsCategoriesBinding((android.widget.FrameLayout) rootView, container,
          fragmentContainer, offlineTextPanel);
    }
    // id still holds the value from the failed lookup, because every break leaves the block
    // straight after an assignment to id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
