/*
 * Binds a dialog layout with a FrameLayout root and gives typed access to a title and a body text
 * view, a scroll view, a cancel button, two action buttons and a custom progress view. bind finds
 * the seven children by id, then reuses the root as both rootView and frame before calling the
 * private constructor. The three-argument inflate inflates detached, optionally attaches the root,
 * then delegates to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignedOutPoiDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bodyTextView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ScrollView contentView;

  @NonNull
  public final Button cta1Button;

  @NonNull
  public final Button cta2Button;

  /**
   * Typed as the custom progress view class, so the view found under progressBar must be that
   * class or a subclass of it.
   */
  @NonNull
  public final AAFestivalsProgressView progressBar;

  @NonNull
  public final TextView titleTextView;

  /**
   * Same object as rootView: bind assigns the root itself here instead of looking it up.
   */
  @NonNull
  public final FrameLayout frame;

  private SignedOutPoiDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView bodyTextView, @NonNull Button cancelButton,
      @NonNull ScrollView contentView, @NonNull Button cta1Button, @NonNull Button cta2Button,
      @NonNull AAFestivalsProgressView progressBar, @NonNull TextView titleTextView,
      @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.cancelButton = cancelButton;
    this.contentView = contentView;
    this.cta1Button = cta1Button;
    this.cta2Button = cta2Button;
    this.progressBar = progressBar;
    this.titleTextView = titleTextView;
    this.frame = frame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignedOutPoiDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the root by hand. When attachToParent is true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_signed_out_poi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignedOutPoiDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view. For example, if
    // both cta1Button and cta2Button are absent, the message names cta1Button, and cta2Button is
    // never searched.
    missingId: {
      id = R.id.bodyTextView;
      TextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.contentView;
      ScrollView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.cta1Button;
      Button cta1Button = ViewBindings.findChildViewById(rootView, id);
      if (cta1Button == null) {
        break missingId;
      }

      id = R.id.cta2Button;
      Button cta2Button = ViewBindings.findChildViewById(rootView, id);
      if (cta2Button == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // If the view with this id is of another class, the assignment to the declared type throws
      // ClassCastException here instead of a missing-view error.
      AAFestivalsProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // This cast runs only after all seven lookups succeed, so a root of the wrong type is
      // reported only when every child was found.
      FrameLayout frame = (FrameLayout) rootView;

      return new SignedOutPoiDialogBinding((FrameLayout) rootView, bodyTextView, cancelButton,
          contentView, cta1Button, cta2Button, progressBar, titleTextView, frame);
    }
    // Builds the exception message from the package:type/entry name of the remembered id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
