/*
 * Holds typed references into the account help and contact layout: a toolbar, a NestedScrollView,
 * a container, and three rows, each wrapped in its own ButtonWithExtraBinding. Callers use either
 * inflate() overload, both ending in bind(), or call bind() on an existing root. bind() runs six
 * lookups in a fixed order and builds each row's nested binding as soon as its view is found. It
 * throws a NullPointerException naming the first missing ID. All references are final and set once
 * in the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class HubAccountHelpContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * A nested binding over the faqRow child rather than a view, so the row's own child views are
   * reached through it.
   */
  @NonNull
  public final ButtonWithExtraBinding faqRow;

  @NonNull
  public final ButtonWithExtraBinding giveFeedbackRow;

  @NonNull
  public final ButtonWithExtraBinding legalRow;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolBar;

  private HubAccountHelpContactBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ButtonWithExtraBinding faqRow,
      @NonNull ButtonWithExtraBinding giveFeedbackRow, @NonNull ButtonWithExtraBinding legalRow,
      @NonNull NestedScrollView scrollView, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.container = container;
    this.faqRow = faqRow;
    this.giveFeedbackRow = giveFeedbackRow;
    this.legalRow = legalRow;
    this.scrollView = scrollView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HubAccountHelpContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root comes back unattached, and the caller must add it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HubAccountHelpContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hub_account_help_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HubAccountHelpContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is a child found by the ID container, not the root itself.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.faqRow;
      // Fetched as a plain View because only the nested binding needs its concrete type.
      View faqRow = ViewBindings.findChildViewById(rootView, id);
      if (faqRow == null) {
        break missingId;
      }
      ButtonWithExtraBinding binding_faqRow = ButtonWithExtraBinding.bind(faqRow);

      id = R.id.giveFeedbackRow;
      View giveFeedbackRow = ViewBindings.findChildViewById(rootView, id);
      if (giveFeedbackRow == null) {
        break missingId;
      }
      ButtonWithExtraBinding binding_giveFeedbackRow = ButtonWithExtraBinding.bind(giveFeedbackRow);

      id = R.id.legalRow;
      View legalRow = ViewBindings.findChildViewById(rootView, id);
      if (legalRow == null) {
        break missingId;
      }
      ButtonWithExtraBinding binding_legalRow = ButtonWithExtraBinding.bind(legalRow);

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new HubAccountHelpContactBinding((LinearLayout) rootView, container, binding_faqRow,
          binding_giveFeedbackRow, binding_legalRow, scrollView, toolBar);
    }
    // Example: if the layout lacks legalRow, the block breaks with id set to R.id.legalRow, and
    // the faqRow and giveFeedbackRow bindings already built are discarded along with the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
