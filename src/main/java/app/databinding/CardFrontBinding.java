/*
 * Wraps an inflated card-front layout and looks up its eleven required child views once, keeping
 * them as final fields so callers reach them without repeated id searches. bind checks each child
 * in turn, and the first missing one stops the search and raises a NullPointerException that names
 * that view's resource. The constructor receives the same root view twice, once as the binding
 * root and once as a named field.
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

/**
 * Binds the front of the membership card that AACardView flips. The root is the card itself, so
 * cardFrontFrame and getRoot() are the same CardView.
 */
public final class CardFrontBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardFrontFrame;

  @NonNull
  public final LinearLayout businessHolder;

  @NonNull
  public final TextView cardHolderName;

  @NonNull
  public final TextView membershipNumberPlatinum;

  @NonNull
  public final TextView membershipNumberStandard;

  @NonNull
  public final TextView membershipStartDate;

  @NonNull
  public final TextView membershipType;

  @NonNull
  public final TextView membershipValidTo;

  @NonNull
  public final LinearLayout membershipValidToHolder;

  @NonNull
  public final TextView membershipYearDate;

  @NonNull
  public final TextView platinumType;

  @NonNull
  public final ImageView yellowAFront;

  /**
   * Private, so instances come only from bind, which has already confirmed that every child exists
   * and so satisfies the NonNull annotations.
   */
  private CardFrontBinding(@NonNull CardView rootView, @NonNull CardView cardFrontFrame, @NonNull LinearLayout businessHolder, @NonNull TextView cardHolderName, @NonNull TextView membershipNumberPlatinum, @NonNull TextView membershipNumberStandard, @NonNull TextView membershipStartDate, @NonNull TextView membershipType, @NonNull TextView membershipValidTo, @NonNull LinearLayout membershipValidToHolder, @NonNull TextView membershipYearDate, @NonNull TextView platinumType, @NonNull ImageView yellowAFront) {
    this.rootView = rootView;
    this.cardFrontFrame = cardFrontFrame;
    this.businessHolder = businessHolder;
    this.cardHolderName = cardHolderName;
    this.membershipNumberPlatinum = membershipNumberPlatinum;
    this.membershipNumberStandard = membershipNumberStandard;
    this.membershipStartDate = membershipStartDate;
    this.membershipType = membershipType;
    this.membershipValidTo = membershipValidTo;
    this.membershipValidToHolder = membershipValidToHolder;
    this.membershipYearDate = membershipYearDate;
    this.platinumType = platinumType;
    this.yellowAFront = yellowAFront;
  }

  /**
   * Returns the root with its CardView type, so callers can use card methods on it without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFrontBinding bind(@NonNull View rootView) {
    // Always holds the id currently being looked up, so after a break it identifies exactly the
    // child that was missing.
    int id;
    // Labeled block: any break skips the return and falls through to the error path below, so only
    // a layout containing every child reaches the constructor.
    missingId: {
      id = R.id.businessHolder;
      // A null result means no view with this id was found under the root, and the lookup stops
      // here.
      LinearLayout businessHolder = ViewBindings.findChildViewById(rootView, id);
      if (businessHolder == null) {
        break missingId;
      }

      id = R.id.cardHolderName;
      TextView cardHolderName = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderName == null) {
        break missingId;
      }

      id = R.id.membershipNumberPlatinum;
      TextView membershipNumberPlatinum = ViewBindings.findChildViewById(rootView, id);
      if (membershipNumberPlatinum == null) {
        break missingId;
      }

      id = R.id.membershipNumberStandard;
      TextView membershipNumberStandard = ViewBindings.findChildViewById(rootView, id);
      if (membershipNumberStandard == null) {
        break missingId;
      }

      id = R.id.membershipStartDate;
      TextView membershipStartDate = ViewBindings.findChildViewById(rootView, id);
      if (membershipStartDate == null) {
        break missingId;
      }

      id = R.id.membershipType;
      TextView membershipType = ViewBindings.findChildViewById(rootView, id);
      if (membershipType == null) {
        break missingId;
      }

      id = R.id.membershipValidTo;
      TextView membershipValidTo = ViewBindings.findChildViewById(rootView, id);
      if (membershipValidTo == null) {
        break missingId;
      }

      id = R.id.membershipValidToHolder;
      LinearLayout membershipValidToHolder = ViewBindings.findChildViewById(rootView, id);
      if (membershipValidToHolder == null) {
        break missingId;
      }

      id = R.id.membershipYearDate;
      TextView membershipYearDate = ViewBindings.findChildViewById(rootView, id);
      if (membershipYearDate == null) {
        break missingId;
      }

      id = R.id.platinumType;
      TextView platinumType = ViewBindings.findChildViewById(rootView, id);
      if (platinumType == null) {
        break missingId;
      }

      id = R.id.yellowAFront;
      ImageView yellowAFront = ViewBindings.findChildViewById(rootView, id);
      if (yellowAFront == null) {
        break missingId;
      }

      // Both casts assume the root itself is a CardView; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new CardFrontBinding((CardView) rootView, (CardView) rootView, businessHolder, cardHolderName, membershipNumberPlatinum, membershipNumberStandard, membershipStartDate, membershipType, membershipValidTo, membershipValidToHolder, membershipYearDate, platinumType, yellowAFront);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view, such as its cardHolderName entry, instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
