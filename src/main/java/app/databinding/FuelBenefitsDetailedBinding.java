/*
 * Binds a route-planner benefits detail layout whose root is a RelativeLayout. It exposes text
 * views for name, address, description, distance and connectors, three buttons, an icon, a content
 * panel and a spacer. bind looks up eleven children by id in a fixed order, then passes them and
 * the root to the private constructor. The root is stored twice, as rootView and as layout, and it
 * is not looked up among the children. Only the three-argument inflate exists, and it ends in
 * bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FuelBenefitsDetailedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Several fields drop the View part of their id: addressText comes from addressTextView, and
   * descriptionText, distanceText, iconImage and nameText follow the same pattern.
   */
  @NonNull
  public final TextView addressText;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final Button cta1Button;

  @NonNull
  public final Button cta2Button;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Button moreButton;

  @NonNull
  public final TextView nameText;

  /**
   * Same object as rootView: bind assigns the root itself here rather than searching for it among
   * the children.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final Space spacerView;

  @NonNull
  public final TextView connectorsText;

  /**
   * Several adjacent parameters share the TextView or Button type, so the argument order in bind
   * must match this list exactly. A swapped pair would compile and show text or handle taps in the
   * wrong view.
   */
  private FuelBenefitsDetailedBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addressTextView, @NonNull LinearLayout contentPanel,
      @NonNull Button cta1Button, @NonNull Button cta2Button, @NonNull TextView descriptionTextView,
      @NonNull TextView distanceTextView, @NonNull ImageView iconImageView,
      @NonNull Button moreButton, @NonNull TextView nameTextView,
      @NonNull RelativeLayout layout, @NonNull Space spacerView, @NonNull TextView connectorsText) {
    this.rootView = rootView;
    this.addressText = addressTextView;
    this.contentPanel = contentPanel;
    this.cta1Button = cta1Button;
    this.cta2Button = cta2Button;
    this.descriptionText = descriptionTextView;
    this.distanceText = distanceTextView;
    this.iconImage = iconImageView;
    this.moreButton = moreButton;
    this.nameText = nameTextView;
    this.layout = layout;
    this.spacerView = spacerView;
    this.connectorsText = connectorsText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FuelBenefitsDetailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then attaches by hand. With attachToParent true, parent must not be
    // null, or addView throws NullPointerException before bind runs.
    View root = inflater.inflate(R.layout.routeplanner_fuel_benefits_detailed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FuelBenefitsDetailedBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id always holds the most recently looked-up id, so after a break it names the missing view.
    // The root cast further down does not touch id.
    missingId: {
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.content_panel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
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

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.moreButton;
      Button moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // This cast runs before the last two lookups. A root that is not a RelativeLayout therefore
      // throws ClassCastException even if spacerView or connectorsText would also be missing.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.spacerView;
      Space spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      id = R.id.connectorsText;
      TextView connectorsText = ViewBindings.findChildViewById(rootView, id);
      if (connectorsText == null) {
        break missingId;
      }

      // rootView and layout are passed as the same object, so the two fields can never point at
      // different views.
      return new FuelBenefitsDetailedBinding((RelativeLayout) rootView, addressTextView, contentPanel,
          cta1Button, cta2Button, descriptionTextView, distanceTextView, iconImageView, moreButton,
          nameTextView, layout, spacerView, connectorsText);
    }
    // Turns the remembered id into its package:type/entry name; for example, a missing spacer
    // yields a message ending in id/spacerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
