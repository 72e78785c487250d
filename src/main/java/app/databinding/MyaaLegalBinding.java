/*
 * Binds the activity_myaa_legal layout, made of a toolbar, a scroll view and eight repeated button
 * rows, to typed fields. Each button row is an included layout, so bind finds its view by ID and
 * wraps it in its own ButtonWithExtraBinding. Callers therefore get nested bindings instead of raw
 * views. inflate, with or without a parent, creates the view tree and delegates to bind, which
 * throws naming the first missing ID or otherwise calls the private constructor. rootLayout and
 * getRoot both refer to the root ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class MyaaLegalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the included row with ID acknowledgements; the other
   * ButtonWithExtraBinding fields follow the same pattern.
   */
  @NonNull
  public final ButtonWithExtraBinding acknowledgements;

  @NonNull
  public final ButtonWithExtraBinding cookiePolicy;

  @NonNull
  public final ButtonWithExtraBinding googlePlayServices;

  @NonNull
  public final ButtonWithExtraBinding legalNotices;

  @NonNull
  public final ButtonWithExtraBinding openSourceNotices;

  @NonNull
  public final ButtonWithExtraBinding privacyPolicy;

  /**
   * Same object as rootView; the constructor receives it as constraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollViewMain;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final ButtonWithExtraBinding tsAndCs;

  @NonNull
  public final ButtonWithExtraBinding websiteTsAndCs;

  private MyaaLegalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonWithExtraBinding acknowledgements,
      @NonNull ButtonWithExtraBinding cookiePolicy,
      @NonNull ButtonWithExtraBinding googlePlayServices,
      @NonNull ButtonWithExtraBinding legalNotices,
      @NonNull ButtonWithExtraBinding openSourceNotices,
      @NonNull ButtonWithExtraBinding privacyPolicy,
      @NonNull ConstraintLayout constraintLayout, @NonNull NestedScrollView scrollViewMain,
      @NonNull MaterialToolbar toolBar, @NonNull ButtonWithExtraBinding tsAndCs,
      @NonNull ButtonWithExtraBinding websiteTsAndCs) {
    this.rootView = rootView;
    this.acknowledgements = acknowledgements;
    this.cookiePolicy = cookiePolicy;
    this.googlePlayServices = googlePlayServices;
    this.legalNotices = legalNotices;
    this.openSourceNotices = openSourceNotices;
    this.privacyPolicy = privacyPolicy;
    this.rootLayout = constraintLayout;
    this.scrollViewMain = scrollViewMain;
    this.toolBar = toolBar;
    this.tsAndCs = tsAndCs;
    this.websiteTsAndCs = websiteTsAndCs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyaaLegalBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyaaLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which is what bind needs. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_myaa_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyaaLegalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.acknowledgements;
      // Looked up as a plain View because the ID belongs to an included layout's root; its binding
      // is created after the null check.
      View acknowledgements = ViewBindings.findChildViewById(rootView, R.id.acknowledgements);
      if (acknowledgements == null) {
        break missingId;
      }
      // Only reached when the included root exists, so the nested bind never receives null.
      ButtonWithExtraBinding binding_acknowledgements = ButtonWithExtraBinding.bind(acknowledgements);

      id = R.id.cookiePolicy;
      View cookiePolicy = ViewBindings.findChildViewById(rootView, R.id.cookiePolicy);
      if (cookiePolicy == null) {
        break missingId;
      }
      ButtonWithExtraBinding binding_cookiePolicy = ButtonWithExtraBinding.bind(cookiePolicy);

      id = R.id.googlePlayServices;
      View googlePlayServices = ViewBindings.findChildViewById(rootView, R.id.googlePlayServices);
      if (googlePlayServices == null) {
        break missingId;
      }
      ButtonWithExtraBinding binding_googlePlayServices = ButtonWithExtraBinding.bind(googlePlayServices);

      id = R.id.legalNotices;
      View legalNotices = ViewBindings.findChildViewById(rootView, R.id.legalNotices);
      if (legalNotices == null) {
        break missingId;
      }
      ButtonWithExtraBinding binding_legalNotices = ButtonWithExtraBinding.bind(legalNotices);

      id = R.id.openSourceNotices;
      View openSourceNotices = ViewBindings.findChildViewById(rootView, R.id.openSourceNotices);
      if (openSourceNotices == null) {
        break missingId;
      }
      ButtonWithExtraBinding binding_openSourceNotices = ButtonWithExtraBinding.bind(openSourceNotices);

      id = R.id.privacyPolicy;
      View privacyPolicy = ViewBindings.findChildViewById(rootView, R.id.privacyPolicy);
      if (privacyPolicy == null) {
        break missingId;
      }
      ButtonWithExtraBinding binding_privacyPolicy = ButtonWithExtraBinding.bind(privacyPolicy);

      // The root itself is rootLayout. findChildViewById searches only descendants, so the root is
      // obtained by casting, and a root that is not a ConstraintLayout fails here with a
      // ClassCastException.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.scrollViewMain;
      NestedScrollView scrollViewMain = ViewBindings.findChildViewById(rootView, R.id.scrollViewMain);
      if (scrollViewMain == null) {
        break missingId;
      }

      // toolBar is a direct view, not an included row, so it is used as found with no nested
      // binding.
      id = R.id.toolBar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, R.id.toolBar);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tsAndCs;
      View tsAndCs = ViewBindings.findChildViewById(rootView, R.id.tsAndCs);
      if (tsAndCs == null) {
        break missingId;
      }
      ButtonWithExtraBinding binding_tsAndCs = ButtonWithExtraBinding.bind(tsAndCs);

      id = R.id.websiteTsAndCs;
      View websiteTsAndCs = ViewBindings.findChildViewById(rootView, R.id.websiteTsAndCs);
      if (websiteTsAndCs == null) {
        break missingId;
      }
      ButtonWithExtraBinding binding_websiteTsAndCs = ButtonWithExtraBinding.bind(websiteTsAndCs);

      // Reached only after all ten child lookups succeed: the eight rows plus the scroll view and
      // the toolbar.
      return new MyaaLegalBinding((ConstraintLayout) rootView, binding_acknowledgements,
          binding_cookiePolicy, binding_googlePlayServices, binding_legalNotices,
          binding_openSourceNotices, binding_privacyPolicy, constraintLayout, scrollViewMain,
          toolBar, binding_tsAndCs, binding_websiteTsAndCs);
    }
    // id still holds the last ID tried, which is the missing one, for example R.id.cookiePolicy
    // when that row is absent. getResourceName renders it as a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
