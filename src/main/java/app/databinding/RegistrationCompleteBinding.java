/*
 * Binds the activity_registration_complete layout, whose root is a FrameLayout, to nine typed
 * child views. These are a toolbar, title and body text, two progress indicators, a redirect
 * layout and several tappable text views. The one-argument inflate forwards to the three-argument
 * form, which inflates the layout and then calls bind. bind finds each child by id in declaration
 * order and either builds the binding with every view present or throws for the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.signin.views.AnimatingProgressBar;

public final class RegistrationCompleteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView bodyTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AnimatingProgressBar progressLine;

  @NonNull
  public final LinearLayout redirectLayout;

  @NonNull
  public final TextView returnHome;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView trackBreakdownButton;

  @NonNull
  public final TextView trackBreakdownButtonTitle;

  private RegistrationCompleteBinding(@NonNull FrameLayout root, @NonNull TextView bodyTextView,
      @NonNull ProgressBar progressBar, @NonNull AnimatingProgressBar progressLine,
      @NonNull LinearLayout redirectLayout, @NonNull TextView returnHome,
      @NonNull TextView titleTextView, @NonNull MaterialToolbar toolbar,
      @NonNull TextView trackBreakdownButton, @NonNull TextView trackBreakdownButtonTitle) {
    this.root = root;
    this.bodyTextView = bodyTextView;
    this.progressBar = progressBar;
    this.progressLine = progressLine;
    this.redirectLayout = redirectLayout;
    this.returnHome = returnHome;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.trackBreakdownButton = trackBreakdownButton;
    this.trackBreakdownButtonTitle = trackBreakdownButtonTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static RegistrationCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching. The caller must add getRoot to a
    // window or container itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent the inflater has no layout params to apply to the root. With a parent,
    // attachToParent true requires that parent to be non-null because of the addView call.
    View root = inflater.inflate(R.layout.activity_registration_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationCompleteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The checks run in the same order as the fields. If both progressBar and toolbar are absent,
    // the loop stops at progressBar first, so only that id appears in the message.
    missingId: {
      id = R.id.bodyTextView;
      TextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLine;
      // This lookup is typed to AnimatingProgressBar, so the view with id progressLine in the
      // layout must be that class or a subclass, or the assignment throws ClassCastException.
      AnimatingProgressBar progressLine = ViewBindings.findChildViewById(rootView, id);
      if (progressLine == null) {
        break missingId;
      }

      id = R.id.redirectLayout;
      LinearLayout redirectLayout = ViewBindings.findChildViewById(rootView, id);
      if (redirectLayout == null) {
        break missingId;
      }

      id = R.id.returnHome;
      TextView returnHome = ViewBindings.findChildViewById(rootView, id);
      if (returnHome == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trackBreakdownButton;
      TextView trackBreakdownButton = ViewBindings.findChildViewById(rootView, id);
      if (trackBreakdownButton == null) {
        break missingId;
      }

      id = R.id.trackBreakdownButtonTitle;
      TextView trackBreakdownButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (trackBreakdownButtonTitle == null) {
        break missingId;
      }

      // Argument order matches the constructor's parameter order. Several parameters share the
      // TextView type, so swapping two of them would still compile but bind the wrong views.
      return new RegistrationCompleteBinding((FrameLayout) rootView, bodyTextView, progressBar,
          progressLine, redirectLayout, returnHome, titleTextView, toolbar, trackBreakdownButton,
          trackBreakdownButtonTitle);
    }
    // Reached only through a break, when id holds the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
