/*
 * Wraps a layout whose root is itself the card, and exposes that one view both through getRoot and
 * as the card field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  private CardViewBinding(@NonNull CardView rootView, @NonNull CardView card) {
    this.rootView = rootView;
    this.card = card;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewBinding bind(@NonNull View rootView) {
    // This explicit check gives a NullPointerException naming rootView; a root that is not a
    // CardView fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CardView card = (CardView) rootView;
    return new CardViewBinding((CardView) rootView, card);
  }
}
