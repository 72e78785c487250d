/*
 * Binds the breakdown-reported screen layout. The static inflate methods have the data binding
 * runtime build the concrete binding, which passes the inflated views into the constructor. The
 * screen's single Kotlin no-argument callback is handed in through setViewModel and read back
 * through getViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Data binding for activity_breakdown_request_reported. The view model is a Function0 of Unit, set
 * through the abstract setViewModel. The nineteen view fields are assigned once, in the
 * constructor.
 */
public abstract class BreakdownRequestReportedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final BottomNavigation bottomNavigation;

  @NonNull
  public final LinearLayout homeContainer;

  @NonNull
  public final LinearLayout bookingsContainer;

  @NonNull
  public final LinearLayout profileContainer;

  @NonNull
  public final LinearLayout moreContainer;

  @NonNull
  public final Button callButton;

  @NonNull
  public final Button reportButton;

  @NonNull
  public final Button emailButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final RelativeLayout errorContainer;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final Button closeButton;

  /**
   * Stays null until an implementation of setViewModel stores a callback; getViewModel returns it
   * as is, so callers must handle null.
   */
  protected Function0<Unit> mViewModel;

  protected BreakdownRequestReportedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backImage, BottomNavigation bottomNavigation,
      LinearLayout homeContainer, LinearLayout bookingsContainer, LinearLayout profileContainer,
      LinearLayout moreContainer, Button callButton, Button reportButton, Button emailButton,
      TextView titleText, TextView subtitleText, LinearLayout detailsContainer, TextView dateText,
      TextView timeText, LinearLayout actionsContainer, Button doneButton,
      RelativeLayout errorContainer, Button retryButton, Button closeButton) {
    // The base class receives the binding component, root view and count of observed local fields
    // before any view field is assigned; the view references are only stored here, never checked
    // for null.
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.bottomNavigation = bottomNavigation;
    this.homeContainer = homeContainer;
    this.bookingsContainer = bookingsContainer;
    this.profileContainer = profileContainer;
    this.moreContainer = moreContainer;
    this.callButton = callButton;
    this.reportButton = reportButton;
    this.emailButton = emailButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailsContainer = detailsContainer;
    this.dateText = dateText;
    this.timeText = timeText;
    this.actionsContainer = actionsContainer;
    this.doneButton = doneButton;
    this.errorContainer = errorContainer;
    this.retryButton = retryButton;
    this.closeButton = closeButton;
  }

  /**
   * Declared abstract; the concrete binding instance returned by inflate supplies the body.
   */
  public abstract void setViewModel(@Nullable Function0<Unit> viewModel);

  @NonNull
  public static BreakdownRequestReportedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload with DataBindingUtil's default component, so callers
    // need not pass one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BreakdownRequestReportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attach false, so the root gets no layout params from a
    // container and is left detached; the caller must add getRoot() to a hierarchy itself. The
    // generic inflateInternal result is returned as this binding type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_breakdown_request_reported, null, false, component);
  }

  @Nullable
  public Function0<Unit> getViewModel() {
    return mViewModel;
  }
}
