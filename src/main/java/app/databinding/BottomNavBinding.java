/*
 * Holds typed references to the views of a data-binding layout made of a bottom navigation bar, a
 * constraint layout, a nested home-fragment binding and a Lottie animation view. Concrete
 * subclasses supply these views through the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation;

public abstract class BottomNavBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigation bottomNavigation;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Nested binding for an included layout; the constructor receives it as includedLayout.
   */
  @NonNull
  public final HomeFragmentBinding routePlannerBinding;
  @NonNull
  public final LottieAnimationView animationView;

  protected BottomNavBinding(Object _bindingComponent, View _root, int _localFieldCount,
            BottomNavigation bottomNavigation, ConstraintLayout rootLayout,
            HomeFragmentBinding includedLayout, LottieAnimationView animationView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomNavigation = bottomNavigation;
        this.rootLayout = rootLayout;
        this.routePlannerBinding = includedLayout;
        this.animationView = animationView;
  }
}
