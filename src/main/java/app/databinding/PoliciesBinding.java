/*
 * Binds the policies hub screen, a CoordinatorLayout root holding a toolbar, a membership
 * `AACardView`, text views, a fragment container and a bottom sheet with its slide icon. `inflate`
 * builds `R.layout.activity_hub_policies` and passes the root to `bind`. `bind` resolves eight
 * children by id and uses the root itself as `coordinatorLayout`. It throws `NullPointerException`
 * with the resource name of the first missing id.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AACardView;

public final class PoliciesBinding implements ViewBinding {
  /**
   * Holds the same object as `coordinatorLayout`; both come from the root that `bind` receives.
   */
  private final CoordinatorLayout rootView;

  public final ImageView bottomSheetSlideIcon;

  public final CoordinatorLayout coordinatorLayout;

  public final TextView coverTextView;

  /**
   * The only FrameLayout here, looked up through the id `fragment_container`.
   */
  public final FrameLayout fragmentContainer;

  public final AACardView membershipCardView;

  public final TextView moreDetailsTextView;

  /**
   * The field name is spelled as it stands and matches the id `policesBottomSheet`; a rename must
   * change both.
   */
  public final LinearLayout policesBottomSheet;

  public final NestedScrollView scrollView;

  public final LinearLayout switchButtonWrapper;

  public final MaterialToolbar toolBar;

  private PoliciesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView bottomSheetSlideIcon, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView coverTextView, @NonNull FrameLayout fragmentContainer,
      @NonNull AACardView membershipCardView, @NonNull TextView moreDetailsTextView,
      @NonNull LinearLayout policesBottomSheet, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout switchButtonWrapper, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.bottomSheetSlideIcon = bottomSheetSlideIcon;
    this.coordinatorLayout = coordinatorLayout;
    this.coverTextView = coverTextView;
    this.fragmentContainer = fragmentContainer;
    this.membershipCardView = membershipCardView;
    this.moreDetailsTextView = moreDetailsTextView;
    this.policesBottomSheet = policesBottomSheet;
    this.scrollView = scrollView;
    this.switchButtonWrapper = switchButtonWrapper;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoliciesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoliciesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that `bind` receives the new root rather than the parent.
    View root = inflater.inflate(R.layout.activity_hub_policies, parent, false);
    // A null `parent` with this flag set fails at `addView`.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoliciesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This lookup comes before the root cast below, so a missing icon is reported even when the
      // root has the wrong type.
      id = R.id.bottomSheetSlideIcon;
      ImageView bottomSheetSlideIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSlideIcon == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it cannot cause the missing-view error; a
      // non-CoordinatorLayout root throws `ClassCastException` here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.coverTextView;
      TextView coverTextView = ViewBindings.findChildViewById(rootView, id);
      if (coverTextView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.membershipCardView;
      AACardView membershipCardView = ViewBindings.findChildViewById(rootView, id);
      if (membershipCardView == null) {
        break missingId;
      }

      id = R.id.moreDetailsTextView;
      TextView moreDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (moreDetailsTextView == null) {
        break missingId;
      }

      id = R.id.policesBottomSheet;
      LinearLayout policesBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (policesBottomSheet == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switchButtonWrapper;
      LinearLayout switchButtonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (switchButtonWrapper == null) {
        break missingId;
      }

      id = R.id.toolBar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Passes the root twice, once as the root and once as `coordinatorLayout`, so both fields
      // refer to one view.
      return new PoliciesBinding((CoordinatorLayout) rootView, bottomSheetSlideIcon,
          coordinatorLayout, coverTextView, fragmentContainer, membershipCardView,
          moreDetailsTextView, policesBottomSheet, scrollView, switchButtonWrapper, toolBar);
    }
    // Example: if every view up to `scrollView` exists but `switchButtonWrapper` does not, `id` is
    // `R.id.switchButtonWrapper` and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
