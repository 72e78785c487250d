/*
 * Holds direct references to the views of one expandable benefit entry: a title row with an arrow,
 * and a body inside an ExpandableLayout. Callers either call inflate, which ends in bind, or pass
 * an already inflated root straight to bind. bind looks up each child by id once and throws if any
 * is absent, so every public field is non-null after construction and later access needs no
 * further lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class BenefitItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView body;

  @NonNull
  public final ExpandableLayout expandableView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout titleWrapper;

  private BenefitItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowImage,
      @NonNull TextView body, @NonNull ExpandableLayout expandableView,
      @NonNull TextView titleText, @NonNull FrameLayout titleWrapper) {
    this.rootView = rootView;
    this.arrow = arrowImage;
    this.body = body;
    this.expandableView = expandableView;
    this.titleText = titleText;
    this.titleWrapper = titleWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, which is the view bind needs; parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.aa_benefit, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BenefitItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.expandable_view;
      ExpandableLayout expandableView = ViewBindings.findChildViewById(rootView, id);
      if (expandableView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.titleWrapper;
      FrameLayout titleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (titleWrapper == null) {
        break missingId;
      }

      return new BenefitItemBinding((LinearLayout) rootView, arrowImage, body, expandableView,
          titleText, titleWrapper);
    }
    // id still holds the lookup that failed, and getResourceName turns it into its
    // package:type/entry name, so a missing title_text is reported by that name rather than by a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
