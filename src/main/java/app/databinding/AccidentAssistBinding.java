/*
 * Declares the abstract data binding for the accident-assist screen, inflated from
 * `R.layout.activity_accident_assist`. It holds eleven view references plus two bindable
 * variables, a `Refreshable` view model and an `AccidentAssistHandler`. The static `inflate`
 * methods route through `ViewDataBinding.inflateInternal`. A concrete subclass supplies the
 * setters for the two variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

import app.ui.refresh.AccidentAssistHandler;
import app.ui.refresh.Refreshable;

public abstract class AccidentAssistBinding extends ViewDataBinding {
  /**
   * Stored under a different name from its constructor parameter, `webView`.
   */
  @NonNull
  public final WebView aaDetailsWebView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView headingTextView;

  @NonNull
  public final TextView bodyTextView;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView footerTextView;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Nothing in this class writes this field or `mHandler`, so both stay null until a subclass
   * assigns them.
   */
  protected Refreshable mViewModel;

  protected AccidentAssistHandler mHandler;

  /**
   * The first three arguments go unchanged to `ViewDataBinding`; the rest are stored in the same
   * order as the field list.
   */
  protected AccidentAssistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView, ImageView imageView, LinearLayout contentLayout, Button actionButton,
      TextView headingTextView, TextView bodyTextView, CoordinatorLayout rootLayout,
      ConstraintLayout constraintLayout, NestedScrollView scrollView, TextView footerTextView,
      MaterialToolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aaDetailsWebView = webView;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.actionButton = actionButton;
    this.headingTextView = headingTextView;
    this.bodyTextView = bodyTextView;
    this.rootLayout = rootLayout;
    this.constraintLayout = constraintLayout;
    this.scrollView = scrollView;
    this.footerTextView = footerTextView;
    this.toolBar = toolBar;
  }

  /**
   * Abstract, so the concrete binding decides how the new value reaches the layout's expressions.
   */
  public abstract void setViewModel(@Nullable Refreshable viewModel);

  public abstract void setHandler(@Nullable AccidentAssistHandler handler);

  @NonNull
  public static AccidentAssistBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default binding component, so callers need not pass one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AccidentAssistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attach false, so the root is left detached for the caller to
    // place; the result is cast to this type.
    return (AccidentAssistBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_accident_assist, null, false, component);
  }

  @Nullable
  public Refreshable getViewModel() {
    return mViewModel;
  }

  @Nullable
  public AccidentAssistHandler getHandler() {
    return mHandler;
  }
}
