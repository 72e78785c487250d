package app.databinding;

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

/**
 * Abstract binding for the home screen. The card fields are nested bindings rather than plain
 * views, so their inner views are reached through them.
 */
public abstract class HomeFragmentBinding extends ViewDataBinding {
  public final TextView caption;

  public final CoordinatorLayout coordinatorLayout;

  public final TextView description;

  public final TextView footer;

  public final TextView heading;

  public final TextView note;

  public final TextView subtitle;

  public final TextView summary;

  public final TextView title;

  public final Chip chipOne;

  public final Chip chipTwo;

  public final LinearLayout summaryLayout;

  public final AbstractCardBinding firstCard;

  public final AbstractCardBinding secondCard;

  public final AbstractCardBinding thirdCard;

  public final AbstractCardBinding fourthCard;

  public final LinearLayout actionsLayout;

  public final LinearLayout chipsLayout;

  public final NestedScrollView scrollView;

  public final AbstractCardBinding fifthCard;

  public final AbstractCardBinding sixthCard;

  public final ServiceReminderView reminderView;

  public final SyreRiaCrossSellView crossSellView;

  public final DiscoverView discoverView;

  public final AAFestivalsProgressView progressView;

  public final TextView progressTitle;

  public final RecyclerView recyclerView;

  public final YourCoverView coverView;

  public final HorizontalScrollView horizontalScroll;

  public final ConstraintLayout container;

  public final TextView status;

  /**
   * Null until setViewModel is called, because the constructor never assigns it.
   */
  protected HomeViewModel mViewModel;

  /**
   * Null until setUserActions is called.
   */
  protected HomeActionHandler mUserActions;

  /**
   * Arguments are positional and follow a different order from the field declarations. Many of
   * them share a type (TextView, LinearLayout, AbstractCardBinding), so a swapped argument still
   * compiles and silently binds the wrong view. Any change must keep callers and this signature
   * aligned.
   */
  protected HomeFragmentBinding(Object bindingComponent, View root, int localFieldCount,
      TextView caption, ConstraintLayout container, TextView description, TextView footer,
      TextView heading, LinearLayout summaryLayout, TextView note, AbstractCardBinding firstCard,
      LinearLayout actionsLayout, DiscoverView discoverView, Chip chipOne,
      AbstractCardBinding secondCard, AbstractCardBinding thirdCard, NestedScrollView scrollView,
      HorizontalScrollView horizontalScroll, AAFestivalsProgressView progressView,
      TextView subtitle, AbstractCardBinding fourthCard, RecyclerView recyclerView,
      AbstractCardBinding fifthCard, ServiceReminderView reminderView, LinearLayout chipsLayout,
      Chip chipTwo, TextView summary, CoordinatorLayout coordinatorLayout,
      SyreRiaCrossSellView crossSellView, TextView title, AbstractCardBinding sixthCard,
      TextView progressTitle, TextView status, YourCoverView coverView) {
    // localFieldCount is passed through unchanged to the superclass.
    super(bindingComponent, root, localFieldCount);
    this.caption = caption;
    this.container = container;
    this.description = description;
    this.footer = footer;
    this.heading = heading;
    this.summaryLayout = summaryLayout;
    this.note = note;
    this.firstCard = firstCard;
    this.actionsLayout = actionsLayout;
    this.discoverView = discoverView;
    this.chipOne = chipOne;
    this.secondCard = secondCard;
    this.thirdCard = thirdCard;
    this.scrollView = scrollView;
    this.horizontalScroll = horizontalScroll;
    this.progressView = progressView;
    this.subtitle = subtitle;
    this.fourthCard = fourthCard;
    this.recyclerView = recyclerView;
    this.fifthCard = fifthCard;
    this.reminderView = reminderView;
    this.chipsLayout = chipsLayout;
    this.chipTwo = chipTwo;
    this.summary = summary;
    this.coordinatorLayout = coordinatorLayout;
    this.crossSellView = crossSellView;
    this.title = title;
    this.sixthCard = sixthCard;
    this.progressTitle = progressTitle;
    this.status = status;
    this.coverView = coverView;
  }

  public abstract void setViewModel(HomeViewModel viewModel);

  public abstract void setUserActions(HomeActionHandler userActions);
}
