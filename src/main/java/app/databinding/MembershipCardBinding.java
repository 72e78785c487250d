/*
 * Binds a membership-card view whose root is itself a CardView. It exposes the card, its front
 * image, flip image and the text views for name, numbers, type, member-since date and renewal.
 * `bind` is the only factory and takes an already inflated view. It checks eleven child ids in
 * order and throws `NullPointerException` naming the first one it cannot find. The root is not
 * searched for but cast, so `cardView` and `getRoot` return the same object.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class MembershipCardBinding implements ViewBinding {
  /**
   * The same object as `cardView`; `bind` passes the root for both.
   */
  private final CardView rootView;

  /**
   * Set from the cast root, not from an id lookup, so it can never trigger the missing-view error.
   */
  public final CardView cardView;

  public final ImageView cardFrontView;

  public final TextView cardNameTextView;

  public final TextView cardNumberBankTextView;

  public final TextView cardNumberTextView;

  public final TextView cardTypeBankTextView;

  public final ImageView frontFlipCard;

  public final TextView memberSinceHeading;

  public final TextView memberSinceTextView;

  public final TextView renewalDateTextView;

  public final TextView renewalHeading;

  /**
   * The only LinearLayout held; the other children are ImageViews and TextViews.
   */
  public final LinearLayout renewalLayout;

  private MembershipCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView cardFrontView, @NonNull TextView cardNameTextView,
      @NonNull TextView cardNumberBankTextView, @NonNull TextView cardNumberTextView,
      @NonNull TextView cardTypeBankTextView, @NonNull ImageView frontFlipCard,
      @NonNull TextView memberSinceHeading, @NonNull TextView memberSinceTextView,
      @NonNull TextView renewalDateTextView, @NonNull TextView renewalHeading,
      @NonNull LinearLayout renewalLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cardFrontView = cardFrontView;
    this.cardNameTextView = cardNameTextView;
    this.cardNumberBankTextView = cardNumberBankTextView;
    this.cardNumberTextView = cardNumberTextView;
    this.cardTypeBankTextView = cardTypeBankTextView;
    this.frontFlipCard = frontFlipCard;
    this.memberSinceHeading = memberSinceHeading;
    this.memberSinceTextView = memberSinceTextView;
    this.renewalDateTextView = renewalDateTextView;
    this.renewalHeading = renewalHeading;
    this.renewalLayout = renewalLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MembershipCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a non-CardView root fails with `ClassCastException`
      // before the missing-view path can be reached.
      CardView cardView = (CardView) rootView;

      // Each lookup sets `id` first, so a failure leaves the right id in place for the error
      // message.
      id = R.id.cardFrontView;
      ImageView cardFrontView = ViewBindings.findChildViewById(rootView, id);
      if (cardFrontView == null) {
        break missingId;
      }

      id = R.id.cardNameTextView;
      TextView cardNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardNameTextView == null) {
        break missingId;
      }

      id = R.id.cardNumberBankTextView;
      TextView cardNumberBankTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberBankTextView == null) {
        break missingId;
      }

      id = R.id.cardNumberTextView;
      TextView cardNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberTextView == null) {
        break missingId;
      }

      id = R.id.cardTypeBankTextView;
      TextView cardTypeBankTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeBankTextView == null) {
        break missingId;
      }

      id = R.id.frontFlipCard;
      ImageView frontFlipCard = ViewBindings.findChildViewById(rootView, id);
      if (frontFlipCard == null) {
        break missingId;
      }

      id = R.id.memberSinceHeading;
      TextView memberSinceHeading = ViewBindings.findChildViewById(rootView, id);
      if (memberSinceHeading == null) {
        break missingId;
      }

      id = R.id.memberSinceTextView;
      TextView memberSinceTextView = ViewBindings.findChildViewById(rootView, id);
      if (memberSinceTextView == null) {
        break missingId;
      }

      id = R.id.renewalDateTextView;
      TextView renewalDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (renewalDateTextView == null) {
        break missingId;
      }

      id = R.id.renewalHeading;
      TextView renewalHeading = ViewBindings.findChildViewById(rootView, id);
      if (renewalHeading == null) {
        break missingId;
      }

      id = R.id.renewalLayout;
      LinearLayout renewalLayout = ViewBindings.findChildViewById(rootView, id);
      if (renewalLayout == null) {
        break missingId;
      }

      // The root is cast again for the first argument; by now the earlier cast has already proved
      // it is a CardView.
      return new MembershipCardBinding((CardView) rootView, cardView, cardFrontView, cardNameTextView,
          cardNumberBankTextView, cardNumberTextView, cardTypeBankTextView, frontFlipCard,
          memberSinceHeading, memberSinceTextView, renewalDateTextView, renewalHeading,
          renewalLayout);
    }
    // Example: if `cardFrontView` exists but `cardNameTextView` does not, `id` is
    // `R.id.cardNameTextView` and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
