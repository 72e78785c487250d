package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dormevio.android.dormevio.ui.home.activities.TrackDataViewModel;

/**
 * Exposes no views; its only state is the protected TrackDataViewModel held in mActivity.
 */
public abstract class HomeActivityBinding extends ViewDataBinding {
  protected TrackDataViewModel mActivity;

  protected HomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
