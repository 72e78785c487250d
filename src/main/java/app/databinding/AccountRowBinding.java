/*
 * Holds typed references to the views of the activity_hub_account_row layout, a LinearLayout root
 * with a card, two images, four texts and a divider. inflate builds the view tree from that layout
 * and passes it to bind. bind looks up each required child by id in a fixed order. It returns a
 * binding with all nine children filled, or throws naming the first id it could not find. The
 * fields never change after construction, and callers reach the views through them and the root
 * through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class AccountRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout accountLayout;

  @NonNull
  public final ImageView cardImageView;

  @NonNull
  public final CardView cardWrapperLayout;

  @NonNull
  public final TextView defaultTextView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView nextImageView;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final TextView titleLblTextView;

  @NonNull
  public final TextView typeTextView;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private AccountRowBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout accountLayout, @NonNull ImageView cardImageView,
      @NonNull CardView cardWrapperLayout, @NonNull TextView defaultTextView,
      @NonNull View dividerView, @NonNull ImageView nextImageView,
      @NonNull TextView numberTextView, @NonNull TextView titleLblTextView,
      @NonNull TextView typeTextView) {
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.cardImageView = cardImageView;
    this.cardWrapperLayout = cardWrapperLayout;
    this.defaultTextView = defaultTextView;
    this.dividerView = dividerView;
    this.nextImageView = nextImageView;
    this.numberTextView = numberTextView;
    this.titleLblTextView = titleLblTextView;
    this.typeTextView = typeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when the caller asked to attach, so a non-null parent only supplies
    // layout parameters here. Attaching is done by hand below so that bind receives the new row
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_hub_account_row, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountRowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this block with id still set to that view's id; reaching the
    // return means all nine views were found.
    missingId: {
      id = R.id.accountLayout;
      ConstraintLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.cardImageView;
      ImageView cardImageView = ViewBindings.findChildViewById(rootView, id);
      if (cardImageView == null) {
        break missingId;
      }

      id = R.id.cardWrapperLayout;
      CardView cardWrapperLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardWrapperLayout == null) {
        break missingId;
      }

      id = R.id.defaultTextView;
      TextView defaultTextView = ViewBindings.findChildViewById(rootView, id);
      if (defaultTextView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.nextImageView;
      ImageView nextImageView = ViewBindings.findChildViewById(rootView, id);
      if (nextImageView == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.titleLblTextView;
      TextView titleLblTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleLblTextView == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      TextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails with ClassCastException
      // instead of the missing-view error.
      return new AccountRowBinding((LinearLayout) rootView, accountLayout, cardImageView,
          cardWrapperLayout, defaultTextView, dividerView, nextImageView, numberTextView,
          titleLblTextView, typeTextView);
    }
    // Reached only after a break. For example, if cardImageView is absent, id is
    // R.id.cardImageView and the message names that resource, while the views after it are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
