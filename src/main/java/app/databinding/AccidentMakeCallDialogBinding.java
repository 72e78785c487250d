/*
 * Holds references to the views of the accident call confirmation dialog. It is built either by
 * inflating that layout or by binding a root that is already inflated. inflate always inflates the
 * root detached and then adds it to the parent itself. bind looks up each child by id in a fixed
 * order and stops at the first absent one, which it reports through a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class AccidentMakeCallDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView tvConfirmCallNumber;

  @NonNull
  public final TextView tvConfirmCallTitle;

  private AccidentMakeCallDialogBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull Button negativeButton, @NonNull Button positiveButton, @NonNull Space spacer,
      @NonNull TextView tvConfirmCallNumber, @NonNull TextView tvConfirmCallTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.spacer = spacer;
    this.tvConfirmCallNumber = tvConfirmCallNumber;
    this.tvConfirmCallTitle = tvConfirmCallTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccidentMakeCallDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind works on the bare root. parent must be non-null
    // when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.aa_dialog_accident_make_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccidentMakeCallDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block and skips the constructor. Control falls
    // through to the error path with id still set to the view that was missing.
    missingId: {
      // The root is cast rather than looked up. A root that is not a CardView therefore throws
      // ClassCastException instead of the missing-view error.
      CardView cardView = (CardView) rootView;

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // The spacer id comes from the Dorsalin SDK's resources.
      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.tvConfirmCallNumber;
      TextView tvConfirmCallNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmCallNumber == null) {
        break missingId;
      }

      id = R.id.tvConfirmCallTitle;
      TextView tvConfirmCallTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmCallTitle == null) {
        break missingId;
      }

      // Reached only when all five children were found. The root fills both rootView and cardView.
      return new AccidentMakeCallDialogBinding(cardView, cardView, negativeButton,
          positiveButton, spacer, tvConfirmCallNumber, tvConfirmCallTitle);
    }
    // For example, if positiveButton is missing, id still holds R.id.positiveButton, and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
