/*
 * Holds direct references to the card, image and text children of the benefits overview card
 * layout, so callers do not have to look each one up again. inflate builds the view tree and hands
 * it to bind. bind finds every required child by id and calls the private constructor only when
 * all of them are present, and the constructor stores each one in a final field. A missing child
 * stops binding with an exception that names the first absent id in lookup order, so a caller
 * either gets a fully populated binding or none.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class BenefitsOverviewCardBinding implements ViewBinding {
  /**
   * This is the same object as rootCard, because bind passes the root view for both, so getRoot
   * and rootCard return one CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardLogo;

  @NonNull
  public final CardView rootCard;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ImageView imageDistance;

  @NonNull
  public final ImageView imageFavorite;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final TextView textBrandName;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textHeadline;

  @NonNull
  public final TextView textMembershipType;

  @NonNull
  public final TextView textOffer;

  private BenefitsOverviewCardBinding(@NonNull CardView rootView, @NonNull CardView cardLogo,
      @NonNull CardView rootCard, @NonNull ImageView imageBackground,
      @NonNull ImageView imageDistance, @NonNull ImageView imageFavorite,
      @NonNull ImageView imageLogo, @NonNull TextView textBrandName, @NonNull TextView textDistance,
      @NonNull TextView textHeadline, @NonNull TextView textMembershipType,
      @NonNull TextView textOffer) {
    this.rootView = rootView;
    this.cardLogo = cardLogo;
    this.rootCard = rootCard;
    this.imageBackground = imageBackground;
    this.imageDistance = imageDistance;
    this.imageFavorite = imageFavorite;
    this.imageLogo = imageLogo;
    this.textBrandName = textBrandName;
    this.textDistance = textDistance;
    this.textHeadline = textHeadline;
    this.textMembershipType = textMembershipType;
    this.textOffer = textOffer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitsOverviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from the parent without
    // attaching the view. Attaching happens below only on request, so a null parent works only
    // when attachToParent is false; otherwise addView is called on null.
    View root = inflater.inflate(R.layout.activity_benefits_overview_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same checks as a view handed straight to bind.
    return bind(root);
  }

  @NonNull
  public static BenefitsOverviewCardBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // The root itself serves as rootCard, so this cast runs before any lookup. A root that is
      // not a CardView fails with ClassCastException, not with the missing-view message.
      CardView rootCard = (CardView) rootView;

      // Lookups run in a fixed order from card_logo to text_offer, so if both are absent the
      // exception names card_logo.
      id = R.id.card_logo;
      CardView cardLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardLogo == null) {
        break missingId;
      }

      id = R.id.image_background;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.image_distance;
      ImageView imageDistance = ViewBindings.findChildViewById(rootView, id);
      if (imageDistance == null) {
        break missingId;
      }

      id = R.id.image_favorite;
      ImageView imageFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imageFavorite == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.text_brand_name;
      TextView textBrandName = ViewBindings.findChildViewById(rootView, id);
      if (textBrandName == null) {
        break missingId;
      }

      id = R.id.text_distance;
      TextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.text_headline;
      TextView textHeadline = ViewBindings.findChildViewById(rootView, id);
      if (textHeadline == null) {
        break missingId;
      }

      id = R.id.text_membership_type;
      TextView textMembershipType = ViewBindings.findChildViewById(rootView, id);
      if (textMembershipType == null) {
        break missingId;
      }

      id = R.id.text_offer;
      TextView textOffer = ViewBindings.findChildViewById(rootView, id);
      if (textOffer == null) {
        break missingId;
      }

      // Every local here is non-null by this point, which matches the @NonNull fields the
      // constructor fills.
      return new BenefitsOverviewCardBinding((CardView) rootView, cardLogo, rootCard, imageBackground, imageDistance, imageFavorite, imageLogo, textBrandName, textDistance, textHeadline, textMembershipType, textOffer);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and
    // callers see a NullPointerException for any missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
