/*
 * Provides typed access to one product row rendered as a card: image, name, title, description,
 * discount, read-more text, an arrow inside a frame, and two buttons. inflate inflates the row
 * layout and defers to bind. bind resolves all ten children by id in a fixed order and builds the
 * instance only when each one is found. No method changes a field after construction, so the
 * references stay tied to the views found at bind time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class ProductRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Bound from the id arrow_more, so the field name and the layout id differ; searching the layout
   * for this field's name will not find it.
   */
  @NonNull
  public final ImageView arrowMoreImage;

  @NonNull
  public final FrameLayout arrowMoreLayout;

  @NonNull
  public final Button ctaButton;

  @NonNull
  public final TextView productDesc;

  @NonNull
  public final TextView productDiscount;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final Button secondCtaButton;

  private ProductRowBinding(@NonNull CardView rootView, @NonNull ImageView arrowMoreImage,
      @NonNull FrameLayout arrowMoreLayout, @NonNull Button ctaButton,
      @NonNull TextView productDesc, @NonNull TextView productDiscount,
      @NonNull ImageView productImage, @NonNull TextView productName,
      @NonNull TextView productTitle, @NonNull TextView readMore,
      @NonNull Button secondCtaButton) {
    this.rootView = rootView;
    this.arrowMoreImage = arrowMoreImage;
    this.arrowMoreLayout = arrowMoreLayout;
    this.ctaButton = ctaButton;
    this.productDesc = productDesc;
    this.productDiscount = productDiscount;
    this.productImage = productImage;
    this.productName = productName;
    this.productTitle = productTitle;
    this.readMore = readMore;
    this.secondCtaButton = secondCtaButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * attachToParent true with a null parent fails at addView, so callers that pass no parent must
   * pass false.
   */
  @NonNull
  public static ProductRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but without attaching lets the parent shape the row's layout
    // parameters while the caller decides whether to add it.
    View root = inflater.inflate(R.layout.activity_myaa_product_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id before searching, so the exception names whichever id failed first;
      // with ten lookups, a missing second_cta_button is only reported after the other nine
      // succeed.
      id = R.id.arrow_more;
      ImageView arrowMoreImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowMoreImage == null) {
        break missingId;
      }

      id = R.id.arrow_more_layout;
      FrameLayout arrowMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (arrowMoreLayout == null) {
        break missingId;
      }

      id = R.id.cta_button;
      Button ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.product_desc;
      TextView productDesc = ViewBindings.findChildViewById(rootView, id);
      if (productDesc == null) {
        break missingId;
      }

      id = R.id.product_discount;
      TextView productDiscount = ViewBindings.findChildViewById(rootView, id);
      if (productDiscount == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.read_more;
      TextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.second_cta_button;
      Button secondCtaButton = ViewBindings.findChildViewById(rootView, id);
      if (secondCtaButton == null) {
        break missingId;
      }

      // Requires the row's root to be a CardView; the cast throws ClassCastException otherwise.
      return new ProductRowBinding((CardView) rootView, arrowMoreImage, arrowMoreLayout, ctaButton,
          productDesc, productDiscount, productImage, productName, productTitle, readMore,
          secondCtaButton);
    }
    // Turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
