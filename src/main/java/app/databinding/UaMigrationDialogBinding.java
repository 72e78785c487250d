/*
 * Holds references to the views of the migration dialog, whose root is a ScrollView. It is created
 * by inflating the layout or by binding an existing root. bind looks up six children by id in
 * order and throws, naming the first one missing. Only when all six are present is the root cast
 * and the binding built.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class UaMigrationDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bodyTextView;

  @NonNull
  public final Button cta1Button;

  @NonNull
  public final Button cta2Button;

  @NonNull
  public final Button privacyPolicyButton;

  @NonNull
  public final Button termsButton;

  @NonNull
  public final TextView titleTextView;

  private UaMigrationDialogBinding(@NonNull ScrollView rootView, @NonNull TextView bodyTextView,
      @NonNull Button cta1Button, @NonNull Button cta2Button, @NonNull Button privacyPolicyButton,
      @NonNull Button termsButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.cta1Button = cta1Button;
    this.cta2Button = cta2Button;
    this.privacyPolicyButton = privacyPolicyButton;
    this.termsButton = termsButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UaMigrationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind works on the bare root. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_ua_migration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UaMigrationDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block and falls through to the error path with id
    // unchanged.
    missingId: {
      id = R.id.bodyTextView;
      TextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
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

      id = R.id.privacyPolicyButton;
      Button privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.termsButton;
      Button termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, but only after every child
      // was found.
      return new UaMigrationDialogBinding((ScrollView) rootView, bodyTextView, cta1Button,
          cta2Button, privacyPolicyButton, termsButton, titleTextView);
    }
    // For example, a layout without termsButton reaches here with id equal to R.id.termsButton,
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
