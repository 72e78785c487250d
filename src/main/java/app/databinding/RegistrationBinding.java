/*
 * Holds references to the views of the registration activity, built by inflating that layout or by
 * binding an existing root. bind finds each required child by id. It either returns a complete
 * binding or throws, naming the first missing id. getRoot returns the CoordinatorLayout root,
 * which is separate from the child whose id is rootView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import com.dormevio.android.dormevio.ui.signin.views.AnimatingProgressBar;

public final class RegistrationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView_;

  @NonNull
  public final AAFestivalsProgressView progressBar;

  @NonNull
  public final AnimatingProgressBar progressLine;

  @NonNull
  public final FrameLayout registerFragmentContainer;

  /**
   * RelativeLayout child found by the id rootView, not the CoordinatorLayout returned by getRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  private RegistrationBinding(@NonNull CoordinatorLayout rootView_,
      @NonNull AAFestivalsProgressView progressBar, @NonNull AnimatingProgressBar progressLine,
      @NonNull FrameLayout registerFragmentContainer, @NonNull RelativeLayout rootView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView_ = rootView_;
    this.progressBar = progressBar;
    this.progressLine = progressLine;
    this.registerFragmentContainer = registerFragmentContainer;
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static RegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching means the root is inflated standalone and addView is never
    // reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, then added to parent by hand. That path
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still set to that view's id, so the return
    // below is skipped.
    missingId: {
      id = R.id.progressBar;
      AAFestivalsProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLine;
      AnimatingProgressBar progressLine = ViewBindings.findChildViewById(rootView, id);
      if (progressLine == null) {
        break missingId;
      }

      id = R.id.registerFragmentContainer;
      FrameLayout registerFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerFragmentContainer == null) {
        break missingId;
      }

      id = R.id.rootView;
      // Called rootView2 because the parameter already uses the name rootView.
      RelativeLayout rootView2 = ViewBindings.findChildViewById(rootView, id);
      if (rootView2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed. A root that is not a
      // CoordinatorLayout throws ClassCastException here.
      return new RegistrationBinding((CoordinatorLayout) rootView, progressBar, progressLine,
          registerFragmentContainer, rootView2, toolbar);
    }
    // For example, a layout without the toolbar leaves id at R.id.toolbar, and the message ends
    // with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
