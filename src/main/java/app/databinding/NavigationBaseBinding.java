/*
 * Declares, as an abstract data-binding base, the views shared by a navigation screen: a bottom
 * navigation bar, the coordinator layout and an included toolbar-content binding. Subclasses pass
 * the views they found up to this constructor and implement the binding itself; _localFieldCount
 * goes unchanged to ViewDataBinding, which sizes its observed-field tracking with it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.dormevio.android.dormevio.ui.common.views.BottomNavigation;

public abstract class NavigationBaseBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigation bottomNavigation;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ToolbarContentBinding content;

  protected NavigationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull BottomNavigation bottomNavigation, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ToolbarContentBinding content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigation = bottomNavigation;
    this.coordinatorLayout = coordinatorLayout;
    this.content = content;
  }
}
