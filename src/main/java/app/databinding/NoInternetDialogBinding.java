/*
 * Binds the no-internet dialog card, whose root is itself a CardView, to its title, message and
 * neutral button. Inflation goes through inflate to bind. bind resolves the three child views by
 * id in order and throws a NullPointerException naming the first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class NoInternetDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Points at the same object as rootView, since bind fills both from the root.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button neutralButton;

  @NonNull
  public final TextView titleText;

  private NoInternetDialogBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull TextView messageText, @NonNull Button neutralButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.card = card;
    this.messageText = messageText;
    this.neutralButton = neutralButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attachment and no parent-derived layout parameters for the card.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_no_internet_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is not searched for by id, because findChildViewById only looks below the root;
      // the root itself is cast instead. That cast throws ClassCastException if the layout's root
      // is not a CardView, and it runs before any lookup, so a wrong root type fails before the
      // missing-view error could.
      CardView card = (CardView) rootView;

      id = R.id.messageTextView;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.neutralButton;
      Button neutralButton = ViewBindings.findChildViewById(rootView, id);
      if (neutralButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new NoInternetDialogBinding((CardView) rootView, card, messageText, neutralButton,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
