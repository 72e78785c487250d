/*
 * Wraps the benefits-code layout as typed fields. That layout is a LinearLayout holding address
 * and site-name text, the code text, icon, QR-code and close images, and a go-to-card button.
 * Callers either inflate the layout through an inflate overload or pass an already inflated view
 * to bind. bind looks up each child by id and builds the object. Every field is non-null once
 * construction succeeds, because bind throws instead of returning a partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBenefitsCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final Button goToCard;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView siteName;

  private ActivityBenefitsCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull ImageView closeButton, @NonNull TextView codeText, @NonNull Button goToCard,
      @NonNull ImageView icon, @NonNull ImageView qrCode, @NonNull TextView siteName) {
    this.rootView = rootView;
    this.address = address;
    this.closeButton = closeButton;
    this.codeText = codeText;
    this.goToCard = goToCard;
    this.icon = icon;
    this.qrCode = qrCode;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBenefitsCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBenefitsCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent. The root is attached by hand below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_benefits_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBenefitsCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before testing the result, so breaking out of this block
    // leaves id naming the first missing view. Example: if address is found but close_button is
    // not, the exception names close_button and the later ids are never checked.
    missingId: {
      id = R.id.address;
      TextView address = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.code_text;
      TextView codeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.go_to_card;
      Button goToCard = (Button) ViewBindings.findChildViewById(rootView, id);
      if (goToCard == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.site_name;
      TextView siteName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityBenefitsCodeBinding((LinearLayout) rootView, address, closeButton,
          codeText, goToCard, icon, qrCode, siteName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
