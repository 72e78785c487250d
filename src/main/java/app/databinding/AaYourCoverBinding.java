/*
 * Wraps an inflated cover-screen layout whose root is a LinearLayout and holds direct references
 * to its eleven required child views. `inflate` builds the view tree from
 * `R.layout.aa_your_cover_view`, optionally adds it to a parent, then hands the root to `bind`.
 * `bind` looks up each child by id in a fixed order and builds the object only when all of them
 * are found. Otherwise it throws `NullPointerException` naming the first missing id. Instances are
 * immutable once built, and `bind` is the only way to create one.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class AaYourCoverBinding implements ViewBinding {
  /**
   * The inflated root; kept private and exposed only through `getRoot`, while the child views are
   * public fields.
   */
  private final LinearLayout rootView;

  public final Button cta1Button;

  public final Button cta2Button;

  public final ConstraintLayout infoCard;

  public final ImageView logoImageView;

  /**
   * Only the view reference is held; no adapter or layout manager is set here, so callers must
   * attach them before the list shows anything.
   */
  public final RecyclerView personAccountList;

  public final TextView personalHeading;

  public final Button personalLoginButton;

  public final TextView personalMessage;

  public final TextView personalSignedOutMessage;

  /**
   * The banner card and its text view are separate required views; `bind` checks the card first,
   * then the text.
   */
  public final CardView softUpdateBanner;

  public final TextView softUpdateBannerText;

  /**
   * Private, so `bind` is the sole caller and every field is non-null by the time an instance
   * exists.
   */
  private AaYourCoverBinding(@NonNull LinearLayout rootView, @NonNull Button cta1Button,
      @NonNull Button cta2Button, @NonNull ConstraintLayout infoCard,
      @NonNull ImageView logoImageView, @NonNull RecyclerView personAccountList,
      @NonNull TextView personalHeading, @NonNull Button personalLoginButton,
      @NonNull TextView personalMessage, @NonNull TextView personalSignedOutMessage,
      @NonNull CardView softUpdateBanner, @NonNull TextView softUpdateBannerText) {
    this.rootView = rootView;
    this.cta1Button = cta1Button;
    this.cta2Button = cta2Button;
    this.infoCard = infoCard;
    this.logoImageView = logoImageView;
    this.personAccountList = personAccountList;
    this.personalHeading = personalHeading;
    this.personalLoginButton = personalLoginButton;
    this.personalMessage = personalMessage;
    this.personalSignedOutMessage = personalSignedOutMessage;
    this.softUpdateBanner = softUpdateBanner;
    this.softUpdateBannerText = softUpdateBannerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AaYourCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params apply, but attach is false because `inflate` with
    // attach true returns the parent, not the new root, and `bind` needs the root.
    View root = inflater.inflate(R.layout.aa_your_cover_view, parent, false);
    // When `attachToParent` is true, `parent` must be non-null, because `addView` is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AaYourCoverBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so only the error
    // path below it runs; `id` keeps the id of the lookup that failed.
    missingId: {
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

      id = R.id.infoCard;
      ConstraintLayout infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.personAccountList;
      RecyclerView personAccountList = ViewBindings.findChildViewById(rootView, id);
      if (personAccountList == null) {
        break missingId;
      }

      id = R.id.personalHeading;
      TextView personalHeading = ViewBindings.findChildViewById(rootView, id);
      if (personalHeading == null) {
        break missingId;
      }

      id = R.id.personalLoginButton;
      Button personalLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (personalLoginButton == null) {
        break missingId;
      }

      id = R.id.personalMessage;
      TextView personalMessage = ViewBindings.findChildViewById(rootView, id);
      if (personalMessage == null) {
        break missingId;
      }

      id = R.id.personalSignedOutMessage;
      TextView personalSignedOutMessage = ViewBindings.findChildViewById(rootView, id);
      if (personalSignedOutMessage == null) {
        break missingId;
      }

      id = R.id.softUpdateBanner;
      CardView softUpdateBanner = ViewBindings.findChildViewById(rootView, id);
      if (softUpdateBanner == null) {
        break missingId;
      }

      id = R.id.softUpdateBannerText;
      TextView softUpdateBannerText = ViewBindings.findChildViewById(rootView, id);
      if (softUpdateBannerText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws `ClassCastException` here,
      // after all child lookups have succeeded.
      return new AaYourCoverBinding((LinearLayout) rootView, cta1Button, cta2Button, infoCard,
          logoImageView, personAccountList, personalHeading, personalLoginButton, personalMessage,
          personalSignedOutMessage, softUpdateBanner, softUpdateBannerText);
    }
    // Example: if `cta1Button` is found but `cta2Button` is not, `id` is still `R.id.cta2Button`,
    // so the message ends with that id's resource name in "package:id/cta2Button" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
