/*
 * Binds one row of a policy-cover bottom sheet: a ConstraintLayout root holding three image views
 * and two text views. bind casts the root, then finds the five children by id in order, and either
 * builds the binding or throws naming the first id not found. inflate reaches the same bind after
 * inflating detached and optionally attaching.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PolicyCoverRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root view itself, not a child: bind passes the same object for rootView and this
   * field, so cover and getRoot() return one instance.
   */
  @NonNull
  public final ConstraintLayout cover;

  @NonNull
  public final ImageView coveredArrowView;

  @NonNull
  public final ImageView coveredIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final TextView textPrimary;

  /**
   * Parameter names differ from the fields they fill, such as contentLayout into cover and
   * coveredArrowImageView into coveredArrowView. bind's argument order must follow this list.
   */
  private PolicyCoverRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView coveredArrowImageView,
      @NonNull ImageView coveredIconImageView, @NonNull ImageView iconImageView,
      @NonNull TextView moreTextView, @NonNull TextView primaryTextView) {
    this.rootView = rootView;
    this.cover = contentLayout;
    this.coveredArrowView = coveredArrowImageView;
    this.coveredIcon = coveredIconImageView;
    this.icon = iconImageView;
    this.moreText = moreTextView;
    this.textPrimary = primaryTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PolicyCoverRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottomsheet_policy_cover_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PolicyCoverRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing-id check runs. id is still unset here, which
      // compiles because no break can happen before its first assignment.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.coveredArrowView;
      ImageView coveredArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (coveredArrowImageView == null) {
        break missingId;
      }

      id = R.id.coveredIcon;
      ImageView coveredIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (coveredIconImageView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.more_text;
      TextView moreTextView = ViewBindings.findChildViewById(rootView, id);
      if (moreTextView == null) {
        break missingId;
      }

      id = R.id.text_primary;
      TextView primaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (primaryTextView == null) {
        break missingId;
      }

      return new PolicyCoverRowBinding((ConstraintLayout) rootView, contentLayout,
          coveredArrowImageView, coveredIconImageView, iconImageView, moreTextView, primaryTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
