/*
 * Declares the typed view holder for the home screen as an abstract data-binding class. Its final
 * fields point at the screen's views and at nested card bindings for the poiRow entries. Two
 * protected variables carry the view model and the action handler. A concrete subclass passes
 * every view to the constructor and implements the two setters. getViewModel reads mViewModel, so
 * it returns whatever a subclass stored there, or null before that.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import com.dormevio.android.dormevio.ui.home.activities.HomeViewModel;
import com.dormevio.android.dormevio.ui.home.views.DiscoverView;
import com.dormevio.android.dormevio.ui.home.views.ServiceReminderView;
import com.dormevio.android.dormevio.ui.home.views.SyreRiaCrossSellView;
import com.dormevio.android.dormevio.ui.home.views.YourCoverView;

import ul.HomeActionHandler;

public abstract class HomeFragmentBinding extends ViewDataBinding {
  public final TextView addVehicleButton;

  public final CoordinatorLayout homeRoot;

  public final TextView addVehicleSubLbl;

  public final TextView addVehicleTitleLbl;

  public final TextView benefitsButton;

  public final TextView benefitsIssueText;

  public final TextView benefitsTitle;

  public final TextView topLink;

  public final TextView todayDrive;

  public final Chip benefitsChip;

  public final Chip topChip;

  public final LinearLayout benefitsIssueLayout;

  /**
   * The poiRow fields hold nested bindings of type AbstractCardBinding rather than views: one each
   * for charging, fuel, garages, parking, route and traffic. Each can be given its own data, as
   * ReminderCardBinding2 does through setViewModel with a POIUIUpdate.
   */
  public final AbstractCardBinding poiRowCharging;

  public final AbstractCardBinding poiRowFuel;

  public final AbstractCardBinding poiRowGarages;

  public final AbstractCardBinding poiRowParking;

  public final LinearLayout topSection;

  public final LinearLayout scrollViewContainer;

  public final NestedScrollView homeScrollView;

  public final AbstractCardBinding poiRowRoute;

  public final AbstractCardBinding poiRowTraffic;

  public final ServiceReminderView serviceReminderView;

  public final SyreRiaCrossSellView syreRiaCrossSellView;

  public final DiscoverView discoverLayoutContainer;

  public final AAFestivalsProgressView festivalsProgressView;

  public final TextView tvKeepOnRoad;

  public final RecyclerView benefitsList;

  public final YourCoverView yourCoverView;

  public final HorizontalScrollView horizontalPoiScroller;

  public final ConstraintLayout addVehicleCard;

  public final TextView tvNeverMissService;

  protected HomeViewModel mViewModel;

  /**
   * Has no getter here, so only subclasses read the handler passed to setUserActions.
   */
  protected HomeActionHandler mActionHandler;

  /**
   * The parameters are not in the order the fields are declared. A subclass must pass views in
   * this constructor's order, e.g. addVehicleCard second and homeRoot near the end. Two arguments
   * of the same type, such as the many TextViews, would compile when swapped and end up in the
   * wrong fields. localFieldCount goes to the base class as the number of observed slots;
   * ReminderCardBinding2, for instance, passes 1 and watches only slot 0.
   */
  protected HomeFragmentBinding(Object bindingComponent, View root, int localFieldCount,
      TextView addVehicleButton, ConstraintLayout addVehicleCard, TextView addVehicleSubLbl, TextView addVehicleTitleLbl,
      TextView benefitsButton, LinearLayout benefitsIssueLayout, TextView benefitsIssueText, AbstractCardBinding poiRowCharging,
      LinearLayout topSection, DiscoverView discoverLayoutContainer, Chip benefitsChip,
      AbstractCardBinding poiRowFuel, AbstractCardBinding poiRowGarages, NestedScrollView homeScrollView,
      HorizontalScrollView horizontalPoiScroller, AAFestivalsProgressView festivalsProgressView,
      TextView benefitsTitle, AbstractCardBinding poiRowParking, RecyclerView benefitsList,
      AbstractCardBinding poiRowRoute, ServiceReminderView serviceReminderView, LinearLayout scrollViewContainer,
      Chip topChip, TextView topLink, CoordinatorLayout homeRoot,
      SyreRiaCrossSellView syreRiaCrossSellView, TextView todayDrive, AbstractCardBinding poiRowTraffic,
      TextView tvKeepOnRoad, TextView tvNeverMissService, YourCoverView yourCoverView) {
    super(bindingComponent, root, localFieldCount);
    this.addVehicleButton = addVehicleButton;
    this.addVehicleCard = addVehicleCard;
    this.addVehicleSubLbl = addVehicleSubLbl;
    this.addVehicleTitleLbl = addVehicleTitleLbl;
    this.benefitsButton = benefitsButton;
    this.benefitsIssueLayout = benefitsIssueLayout;
    this.benefitsIssueText = benefitsIssueText;
    this.poiRowCharging = poiRowCharging;
    this.topSection = topSection;
    this.discoverLayoutContainer = discoverLayoutContainer;
    this.benefitsChip = benefitsChip;
    this.poiRowFuel = poiRowFuel;
    this.poiRowGarages = poiRowGarages;
    this.homeScrollView = homeScrollView;
    this.horizontalPoiScroller = horizontalPoiScroller;
    this.festivalsProgressView = festivalsProgressView;
    this.benefitsTitle = benefitsTitle;
    this.poiRowParking = poiRowParking;
    this.benefitsList = benefitsList;
    this.poiRowRoute = poiRowRoute;
    this.serviceReminderView = serviceReminderView;
    this.scrollViewContainer = scrollViewContainer;
    this.topChip = topChip;
    this.topLink = topLink;
    this.homeRoot = homeRoot;
    this.syreRiaCrossSellView = syreRiaCrossSellView;
    this.todayDrive = todayDrive;
    this.poiRowTraffic = poiRowTraffic;
    this.tvKeepOnRoad = tvKeepOnRoad;
    this.tvNeverMissService = tvNeverMissService;
    this.yourCoverView = yourCoverView;
  }

  /**
   * Abstract, so each subclass decides how the model reaches the views. The implementation has to
   * store the model in mViewModel for getViewModel to return it.
   */
  public abstract void setViewModel(HomeViewModel viewModel);

  /**
   * The only way in for mActionHandler. Subclasses decide when the handler is stored and how it is
   * wired to views.
   */
  public abstract void setUserActions(HomeActionHandler userActions);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }
}
