/*
 * Abstract data-binding class for the activity_mta_address_change layout. It exposes the fragment
 * container and offline text panel, holds an MtaAddressViewModel slot, and creates instances
 * through ViewDataBinding.inflateInternal, which fills the views from the layout.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dormevio.android.dormevio.R;

import hub.viewmodels.MtaAddressViewModel;

public abstract class MtaAddressChangeBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final FrameLayout fragmentContainer;

  @androidx.annotation.NonNull
  public final TextView offlineTextPanel;

  protected MtaAddressViewModel mViewModel;

  protected MtaAddressChangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer, TextView offlineTextPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.offlineTextPanel = offlineTextPanel;
  }

  public abstract void setViewModel(@androidx.annotation.Nullable MtaAddressViewModel viewModel);

  @androidx.annotation.NonNull
  public static MtaAddressChangeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Delegates to the deprecated overload with the default binding component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  @Deprecated
  public static MtaAddressChangeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    // The parent is always null and the view is never attached, so the caller must add getRoot()
    // to its own hierarchy.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_mta_address_change, null, false, component);
  }

  @Nullable
  public MtaAddressViewModel getViewModel() {
    // Returns whatever setViewModel last stored, or null if it was never called.
    return mViewModel;
  }
}
