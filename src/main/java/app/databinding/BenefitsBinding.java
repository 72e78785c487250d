/*
 * View binding for the activity_benefits layout: inflate builds the view tree from that layout and
 * passes its root to bind, which looks up the bottom navigation, fragment container and offline
 * text panel by ID and keeps them in final fields. A caller may also skip inflate and pass an
 * already inflated root straight to bind. The root is cast to FrameLayout and stored twice, as the
 * private value getRoot returns and as the public container field. If any required child view is
 * missing, binding stops with a NullPointerException that names that view's ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBindings;

public final class BenefitsBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.widget.FrameLayout rootFrame;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout container;

  @androidx.annotation.NonNull
  public final com.dormevio.android.dormevio.ui.common.views.BottomNavigation bottomNavigation;

  @androidx.annotation.NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout fragmentContainer;

  @androidx.annotation.NonNull
  public final android.widget.TextView offlineTextPanel;

  /**
   * Private, so every instance comes from bind, which has already checked each argument; rootView
   * and container receive the same FrameLayout object.
   */
  private BenefitsBinding(@androidx.annotation.NonNull android.widget.FrameLayout rootView,
      @androidx.annotation.NonNull android.widget.FrameLayout container,
      @androidx.annotation.NonNull com.dormevio.android.dormevio.ui.common.views.BottomNavigation bottomNavigation,
      @androidx.annotation.NonNull androidx.coordinatorlayout.widget.CoordinatorLayout fragmentContainer,
      @androidx.annotation.NonNull android.widget.TextView offlineTextPanel) {
    this.rootFrame = rootView;
    this.container = container;
    this.bottomNavigation = bottomNavigation;
    this.fragmentContainer = fragmentContainer;
    this.offlineTextPanel = offlineTextPanel;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.FrameLayout getRoot() {
    return rootFrame;
  }

  @androidx.annotation.NonNull
  public static BenefitsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static BenefitsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; the addView
    // below does any attaching, and bind then wraps the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_benefits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static BenefitsBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // Not an ID lookup: the root itself becomes the container, and a root that is not a
      // FrameLayout throws ClassCastException here, before any child is checked.
      android.widget.FrameLayout container = (android.widget.FrameLayout) rootView;

      id = R.id.bottomNavigation;
      // findChildViewById searches below the root; a view with this ID but of another class makes
      // the assignment throw ClassCastException instead of the missing-view exception.
      com.dormevio.android.dormevio.ui.common.views.BottomNavigation bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      androidx.coordinatorlayout.widget.CoordinatorLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.offline_text_panel;
      android.widget.TextView offlineTextPanel = ViewBindings.findChildViewById(rootView, id);
      if (offlineTextPanel == null) {
        break missingId;
      }

      return new BenefitsBinding((android.widget.FrameLayout) rootView, container, bottomNavigation,
          fragmentContainer, offlineTextPanel);
    }
    // Reached only through a break, so id holds the first ID whose lookup returned null. For
    // example, if fragment_container is absent, bottomNavigation was found first and id is
    // R.id.fragment_container; getResourceName turns that into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
