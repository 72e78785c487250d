/*
 * Binds a hub list row with an icon: the row's ConstraintLayout root, an arrow image, an icon
 * image, two text views and an inner RelativeLayout. inflate builds the tree and hands it to bind.
 * bind finds each child by id, and any child not found ends in a NullPointerException naming its
 * resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class HubItemRowWithIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id arrowIView.
   */
  @NonNull
  public final ImageView arrowImage;

  /**
   * Always the same object as the root, so itemLayout and getRoot() are interchangeable.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView buttonTextView;

  @NonNull
  public final TextView extraTextView;

  /**
   * Holds the view with id imageViewIcon, passed into the constructor as iconImage.
   */
  @NonNull
  public final ImageView imageViewIcon;

  /**
   * Holds the view with id relativeLayout.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  private HubItemRowWithIconBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView arrowImage, @NonNull final ConstraintLayout itemLayout,
      @NonNull final TextView buttonTextView, @NonNull final TextView extraTextView,
      @NonNull final ImageView iconImage, @NonNull final RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.itemLayout = itemLayout;
    this.buttonTextView = buttonTextView;
    this.extraTextView = extraTextView;
    this.imageViewIcon = iconImage;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HubItemRowWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true throws at addView.
    final View root = inflater.inflate(R.layout.activity_hub_item_row_with_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HubItemRowWithIconBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.arrowIView;
      final ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      // The root is not looked up; it is cast directly. A non-ConstraintLayout root therefore
      // throws ClassCastException after the arrow lookup but before the remaining ones.
      final ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.buttonTextView;
      final TextView buttonTextView = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextView == null) {
        break missingId;
      }

      id = R.id.extraTextView;
      final TextView extraTextView = ViewBindings.findChildViewById(rootView, id);
      if (extraTextView == null) {
        break missingId;
      }

      id = R.id.imageViewIcon;
      final ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      final RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root appears twice, once as the binding root and once as itemLayout.
      return new HubItemRowWithIconBinding((ConstraintLayout) rootView, arrowImage, itemLayout,
          buttonTextView, extraTextView, iconImage, contentLayout);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
