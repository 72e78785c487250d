/*
 * Declares the views and the model slot of a data-bound content layout: a scroll view, a title, an
 * icon image, two buttons and an optional toolbar. The class is abstract and only stores what its
 * constructor receives, passing the binding component, root and local field count on to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import hub.viewmodels.BindingModel;

public abstract class ContentBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Button primaryButton;

  /**
   * This is the only field marked nullable, and the constructor accepts null for it, so callers
   * must check it before use.
   */
  @Nullable
  public final MaterialToolbar toolbar;

  @NonNull
  public final Button vehicleBreakdown;

  /**
   * Holds the model that the layout's expressions read. Nothing in this class assigns it, so it
   * stays null until a subclass or caller sets it.
   */
  protected BindingModel mModel;

  protected ContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView contentScrollView, TextView contentTitle, ImageView iconImage, Button primaryButton,
      MaterialToolbar toolbar, Button vehicleBreakdown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentScrollView = contentScrollView;
    this.contentTitle = contentTitle;
    this.iconImage = iconImage;
    this.primaryButton = primaryButton;
    this.toolbar = toolbar;
    this.vehicleBreakdown = vehicleBreakdown;
  }
}
