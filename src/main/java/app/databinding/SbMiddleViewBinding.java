/*
 * Binds the aa_sbmiddle_view layout, a card with an icon, two texts and two call-to-action
 * buttons, through the data binding runtime. The inflate overloads let the runtime build the
 * concrete binding, and the click handler is given through setClickHandler, which that concrete
 * binding implements.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dormevio.android.dormevio.R;

import ul.HomeActionHandler;

/**
 * Data binding for aa_sbmiddle_view. The views are fixed at construction. mViewModel is left for
 * subclasses to fill; this class only declares setClickHandler.
 */
public abstract class SbMiddleViewBinding extends ViewDataBinding {
  @NonNull
  public final Button primaryCtaButton;

  @NonNull
  public final Button secondaryCtaButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  protected HomeActionHandler mViewModel;

  /**
   * Parameters are mapped by position, not name: firstButton becomes primaryCtaButton, firstText
   * becomes descriptionText and secondText becomes titleText, so callers must pass views in this
   * order.
   */
  protected SbMiddleViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton, ImageView icon, CardView card, TextView firstText,
      TextView secondText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryCtaButton = firstButton;
    this.secondaryCtaButton = secondButton;
    this.iconImage = icon;
    this.card = card;
    this.descriptionText = firstText;
    this.titleText = secondText;
  }

  public abstract void setClickHandler(@Nullable HomeActionHandler clickHandler);

  @NonNull
  public static SbMiddleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards root and attachToRoot unchanged together with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SbMiddleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the parent-less inflate of the breakdown screen binding, root and attachToRoot go
    // straight to inflateInternal, so attaching is left to the inflater rather than done by hand.
    return ViewDataBinding.inflateInternal(inflater, R.layout.aa_sbmiddle_view, root, attachToRoot, component);
  }
}
