/*
 * Wraps one inflated favourite-benefit item layout and hands out its four child views as typed,
 * final fields, so callers reach them without repeated lookups. Callers either call inflate, which
 * inflates the layout and then runs bind, or call bind directly on a view inflated elsewhere. Both
 * paths end in the private constructor, which only stores references.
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

public final class BenefitsFavouriteItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardRewardsImage;

  @NonNull
  public final ImageView imageRewards;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textOffer;

  private BenefitsFavouriteItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardRewardsImage, @NonNull ImageView imageRewards,
      @NonNull TextView textName, @NonNull TextView textOffer) {
    this.rootView = rootView;
    this.cardRewardsImage = cardRewardsImage;
    this.imageRewards = imageRewards;
    this.textName = textName;
    this.textOffer = textOffer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitsFavouriteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters; attaching
    // is done by hand below, which is why a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_benefits_overview_favourite_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BenefitsFavouriteItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path, with id still
    // holding the resource that was missing.
    missingId: {
      id = R.id.card_rewards_image;
      CardView cardRewardsImage = ViewBindings.findChildViewById(rootView, id);
      if (cardRewardsImage == null) {
        break missingId;
      }

      id = R.id.image_rewards;
      ImageView imageRewards = ViewBindings.findChildViewById(rootView, id);
      if (imageRewards == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_offer;
      TextView textOffer = ViewBindings.findChildViewById(rootView, id);
      if (textOffer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a different root type fails here
      // with a ClassCastException.
      return new BenefitsFavouriteItemBinding((ConstraintLayout) rootView, cardRewardsImage,
          imageRewards, textName, textOffer);
    }
    // Reached only when a lookup returned null; e.g. a layout without text_offer yields a message
    // ending in its full resource name, of the form package:id/text_offer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
