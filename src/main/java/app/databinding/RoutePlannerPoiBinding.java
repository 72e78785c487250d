package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.ui.common.views.AAPOIToolbar;
import com.dormevio.android.dormevio.ui.home.activities.SnackbarViewModel;

import ul.DataModel;

/**
 * Base of the activity_routeplanner_poi binding: the POI details screen, with the included
 * poi_inner_coordinator as appBar. Its variables are the view model and the activity.
 */
public abstract class RoutePlannerPoiBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView title;

  @NonNull
  public final HomeActivityBinding2 appBar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AAPOIToolbar toolBar;

  @Nullable
  protected DataModel viewModel;

  @Nullable
  protected SnackbarViewModel activity;

  protected RoutePlannerPoiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomSheet, ImageView icon, MaterialToolbar toolbar, TextView title,
      HomeActivityBinding2 appBar, CoordinatorLayout coordinatorLayout, AAPOIToolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheet = bottomSheet;
    this.icon = icon;
    this.toolbar = toolbar;
    this.title = title;
    this.appBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.toolBar = toolBar;
  }

  public abstract void setViewModel(@Nullable DataModel viewModel);

  public abstract void setActivity(@Nullable SnackbarViewModel activity);
}
