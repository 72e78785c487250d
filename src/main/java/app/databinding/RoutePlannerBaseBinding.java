package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation;

/**
 * Base of the activity_home binding: the home screen's frame, with the bottom navigation, the snow
 * animation and the included activity_routeplanner content.
 */
public abstract class RoutePlannerBaseBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigation bottomNavigation;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final HomeFragmentBinding routePlannerBinding;

  @NonNull
  public final LottieAnimationView snow;

  protected RoutePlannerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigation bottomNavigation, ConstraintLayout rootLayout,
      HomeFragmentBinding routePlannerBinding, LottieAnimationView snow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigation = bottomNavigation;
    this.rootLayout = rootLayout;
    this.routePlannerBinding = routePlannerBinding;
    this.snow = snow;
  }
}
