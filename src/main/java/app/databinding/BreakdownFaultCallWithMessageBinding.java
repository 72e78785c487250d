/*
 * Holds typed references into the breakdown fault call layout, built once by bind() either after
 * inflate() or directly from an existing root. The one-argument inflate() delegates with no parent
 * and no attaching, so the caller must add the root to a hierarchy itself. bind() checks body,
 * button_container, title and tool_bar in that order and throws a NullPointerException naming the
 * first one missing.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class BreakdownFaultCallWithMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * The same LinearLayout as the root; no child lookup fills it.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialToolbar toolBar;

  private BreakdownFaultCallWithMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bodyText, @NonNull LinearLayout buttonContainer,
      @NonNull LinearLayout contentLayout, @NonNull TextView titleText,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.buttonContainer = buttonContainer;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreakdownFaultCallWithMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout parameters, and false keeps the addView
    // call from being reached with that null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreakdownFaultCallWithMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_breakdown_fault_call_with_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreakdownFaultCallWithMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bodyText is filled from the view with ID body, and titleText below from ID title.
      id = R.id.body;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // Cast rather than looked up. A root of any other type throws ClassCastException here, after
      // the first two lookups have already succeeded.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new BreakdownFaultCallWithMessageBinding((LinearLayout) rootView, bodyText,
          buttonContainer, contentLayout, titleText, toolBar);
    }
    // id holds the failing ID; for example, it is R.id.title when body and button_container were
    // found but title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
