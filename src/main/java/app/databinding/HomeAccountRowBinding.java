/*
 * Binds the activity_home_account_row layout, a card holding image and text views, to typed
 * fields. inflate builds the tree and hands its root to bind. bind checks each required child in
 * turn, then either constructs the binding or throws naming the first missing ID. The root
 * CardView appears twice: as the private root returned by getRoot and as the public cardView
 * field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class HomeAccountRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout accountConstraintLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView cardDecoration;

  @NonNull
  public final ImageView cardImageView;

  @NonNull
  public final CardView cardImageWrapper;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final ImageView plusImageView;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView typeTextView;

  /**
   * Private, so bind is the only path that creates an instance, and it does so after every
   * argument is known to be non-null.
   */
  private HomeAccountRowBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout accountConstraintLayout, @NonNull CardView cardView,
      @NonNull ImageView cardDecoration, @NonNull ImageView cardImageView,
      @NonNull CardView cardImageWrapper, @NonNull TextView numberTextView,
      @NonNull ImageView plusImageView, @NonNull TextView state, @NonNull TextView typeTextView) {
    this.rootView = rootView;
    this.accountConstraintLayout = accountConstraintLayout;
    this.cardView = cardView;
    this.cardDecoration = cardDecoration;
    this.cardImageView = cardImageView;
    this.cardImageWrapper = cardImageWrapper;
    this.numberTextView = numberTextView;
    this.plusImageView = plusImageView;
    this.state = state;
    this.typeTextView = typeTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAccountRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here, so the parent only lends layout parameters. Attaching happens
    // below with addView when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home_account_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAccountRowBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block, and id still holds that view's ID for the message
    // below.
    missingId: {
      id = R.id.accountConstraintLayout;
      ConstraintLayout accountConstraintLayout = ViewBindings.findChildViewById(rootView, R.id.accountConstraintLayout);
      if (accountConstraintLayout == null) {
        break missingId;
      }

      // The card is the root itself, which findChildViewById would not find because it searches
      // only descendants, so it is taken by casting. A root that is not a CardView fails here with
      // a ClassCastException.
      CardView cardView = (CardView) rootView;

      id = R.id.cardDecoration;
      ImageView cardDecoration = ViewBindings.findChildViewById(rootView, R.id.cardDecoration);
      if (cardDecoration == null) {
        break missingId;
      }

      id = R.id.cardImageView;
      ImageView cardImageView = ViewBindings.findChildViewById(rootView, R.id.cardImageView);
      if (cardImageView == null) {
        break missingId;
      }

      id = R.id.cardImageWrapper;
      // cardImageWrapper is a second CardView nested inside the root card, found by ID like the
      // other children.
      CardView cardImageWrapper = ViewBindings.findChildViewById(rootView, R.id.cardImageWrapper);
      if (cardImageWrapper == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, R.id.numberTextView);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.plusImageView;
      ImageView plusImageView = ViewBindings.findChildViewById(rootView, R.id.plusImageView);
      if (plusImageView == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, R.id.state);
      if (state == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      TextView typeTextView = ViewBindings.findChildViewById(rootView, R.id.typeTextView);
      if (typeTextView == null) {
        break missingId;
      }

      // Reached only when all eight child lookups succeeded; the root is cast again for the
      // private root field.
      return new HomeAccountRowBinding((CardView) rootView, accountConstraintLayout, cardView,
          cardDecoration, cardImageView, cardImageWrapper, numberTextView, plusImageView, state,
          typeTextView);
    }
    // Example: a row layout without typeTextView leaves id at R.id.typeTextView, and the message
    // ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
