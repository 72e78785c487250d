/*
 * Binds the fragment_vehicle_smart layout, rooted at a LinearLayout, to 21 typed child views.
 * These cover an activation card, battery and fault status cards, a guide card, a car-health title
 * and an urgent-message text. inflate creates the view, optionally adds it to a parent, and then
 * passes it to bind. bind looks up every child in a fixed order and builds the binding only when
 * all 21 are present. Otherwise it throws an exception naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VehicleSmartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ConstraintLayout activatedView;

  @NonNull
  public final FrameLayout batteryBackgroundBorder;

  @NonNull
  public final ImageView batteryImageView;

  @NonNull
  public final TextView batteryStatusTextView;

  @NonNull
  public final TextView batteryStatusTitle;

  @NonNull
  public final CardView batteryView;

  @NonNull
  public final TextView carHealthTitleTextView;

  /**
   * Typed as MaterialCardView, unlike the plain CardView fields below, so the card_activate_device
   * view in the layout must be a MaterialCardView or a subclass.
   */
  @NonNull
  public final MaterialCardView cardActivateDevice;

  @NonNull
  public final FrameLayout faultBackgroundBorder;

  @NonNull
  public final TextView faultStatusTextView;

  @NonNull
  public final TextView faultStatusTitle;

  @NonNull
  public final ImageView faultsImageView;

  @NonNull
  public final CardView faultsView;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final CardView guideView;

  @NonNull
  public final ImageView imageActivateIcon;

  @NonNull
  public final TextView textViewActivateSubtitle;

  @NonNull
  public final TextView textViewActivateTitle;

  @NonNull
  public final TextView urgentMessageTextView;

  /**
   * Parameters arrive in the same order as the fields are declared and as the lookups in bind run.
   * Adding a view means adding it consistently at all three places.
   */
  private VehicleSmartBinding(@NonNull LinearLayout root,
      @NonNull ConstraintLayout activatedView, @NonNull FrameLayout batteryBackgroundBorder,
      @NonNull ImageView batteryImageView, @NonNull TextView batteryStatusTextView,
      @NonNull TextView batteryStatusTitle, @NonNull CardView batteryView,
      @NonNull TextView carHealthTitleTextView, @NonNull MaterialCardView cardActivateDevice,
      @NonNull FrameLayout faultBackgroundBorder, @NonNull TextView faultStatusTextView,
      @NonNull TextView faultStatusTitle, @NonNull ImageView faultsImageView,
      @NonNull CardView faultsView, @NonNull ImageView guideImage, @NonNull TextView guideText,
      @NonNull TextView guideTitle, @NonNull CardView guideView, @NonNull ImageView imageActivateIcon,
      @NonNull TextView textViewActivateSubtitle, @NonNull TextView textViewActivateTitle,
      @NonNull TextView urgentMessageTextView) {
    this.root = root;
    this.activatedView = activatedView;
    this.batteryBackgroundBorder = batteryBackgroundBorder;
    this.batteryImageView = batteryImageView;
    this.batteryStatusTextView = batteryStatusTextView;
    this.batteryStatusTitle = batteryStatusTitle;
    this.batteryView = batteryView;
    this.carHealthTitleTextView = carHealthTitleTextView;
    this.cardActivateDevice = cardActivateDevice;
    this.faultBackgroundBorder = faultBackgroundBorder;
    this.faultStatusTextView = faultStatusTextView;
    this.faultStatusTitle = faultStatusTitle;
    this.faultsImageView = faultsImageView;
    this.faultsView = faultsView;
    this.guideImage = guideImage;
    this.guideText = guideText;
    this.guideTitle = guideTitle;
    this.guideView = guideView;
    this.imageActivateIcon = imageActivateIcon;
    this.textViewActivateSubtitle = textViewActivateSubtitle;
    this.textViewActivateTitle = textViewActivateTitle;
    this.urgentMessageTextView = urgentMessageTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static VehicleSmartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at inflation time. A true attachToParent with a null
    // parent fails at addView, not in the inflater.
    View root = inflater.inflate(R.layout.fragment_vehicle_smart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleSmartBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The 21 checks run top to bottom, so when several views are absent, only the earliest one in
    // this sequence is reported.
    missingId: {
      id = R.id.activatedView;
      ConstraintLayout activatedView = ViewBindings.findChildViewById(rootView, id);
      if (activatedView == null) {
        break missingId;
      }

      id = R.id.batteryBackgroundBorder;
      FrameLayout batteryBackgroundBorder = ViewBindings.findChildViewById(rootView, id);
      if (batteryBackgroundBorder == null) {
        break missingId;
      }

      id = R.id.batteryImageView;
      ImageView batteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (batteryImageView == null) {
        break missingId;
      }

      id = R.id.batteryStatusTextView;
      TextView batteryStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusTextView == null) {
        break missingId;
      }

      id = R.id.batteryStatusTitle;
      TextView batteryStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusTitle == null) {
        break missingId;
      }

      id = R.id.batteryView;
      CardView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.carHealthTitleTextView;
      TextView carHealthTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (carHealthTitleTextView == null) {
        break missingId;
      }

      // Some ids in this layout are snake_case, like card_activate_device here and guide_image,
      // guide_text and the text_view_activate ids below. Others are camelCase. The field names are
      // camelCase either way, so the id spelling has to be copied from the XML, not derived from
      // the field.
      id = R.id.card_activate_device;
      MaterialCardView cardActivateDevice = ViewBindings.findChildViewById(rootView, id);
      if (cardActivateDevice == null) {
        break missingId;
      }

      id = R.id.faultBackgroundBorder;
      FrameLayout faultBackgroundBorder = ViewBindings.findChildViewById(rootView, id);
      if (faultBackgroundBorder == null) {
        break missingId;
      }

      id = R.id.faultStatusTextView;
      TextView faultStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (faultStatusTextView == null) {
        break missingId;
      }

      id = R.id.faultStatusTitle;
      TextView faultStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (faultStatusTitle == null) {
        break missingId;
      }

      id = R.id.faultsImageView;
      ImageView faultsImageView = ViewBindings.findChildViewById(rootView, id);
      if (faultsImageView == null) {
        break missingId;
      }

      id = R.id.faultsView;
      CardView faultsView = ViewBindings.findChildViewById(rootView, id);
      if (faultsView == null) {
        break missingId;
      }

      // The id guide_image maps to the field guideImage, while the neighbouring guideTitle and
      // guideView ids are already camelCase.
      id = R.id.guide_image;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.guide_text;
      TextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.guideTitle;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.guideView;
      CardView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.image_activate_icon;
      ImageView imageActivateIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageActivateIcon == null) {
        break missingId;
      }

      id = R.id.text_view_activate_subtitle;
      TextView textViewActivateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewActivateSubtitle == null) {
        break missingId;
      }

      id = R.id.text_view_activate_title;
      TextView textViewActivateTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewActivateTitle == null) {
        break missingId;
      }

      id = R.id.urgentMessageTextView;
      TextView urgentMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (urgentMessageTextView == null) {
        break missingId;
      }

      // Twenty-one arguments include many of the same type, such as TextView, ImageView and
      // CardView. A swapped pair would compile yet put, for example, the fault text into the
      // battery field, so this order must match the constructor exactly.
      return new VehicleSmartBinding((LinearLayout) rootView, activatedView,
          batteryBackgroundBorder, batteryImageView, batteryStatusTextView, batteryStatusTitle,
          batteryView, carHealthTitleTextView, cardActivateDevice, faultBackgroundBorder,
          faultStatusTextView, faultStatusTitle, faultsImageView, faultsView, guideImage, guideText,
          guideTitle, guideView, imageActivateIcon, textViewActivateSubtitle, textViewActivateTitle,
          urgentMessageTextView);
    }
    // id still holds the value set just before the failing lookup, so the resource name here is
    // that of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
