package app.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dormevio.android.dormevio.ui.home.activities.HomeViewModel;

public class ReminderCardBinding2 extends AbstractCardBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  /**
   * All bits are set until the constructor calls invalidateAll(), which narrows this to the full-rebind bit.
   */
  private long mDirtyFlags = -1L;

  public ReminderCardBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ReminderCardBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.cardview.widget.CardView) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.cardView.setTag(null);
    this.iconImageView.setTag(null);
    this.titleTextView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 forces a full rebind. It appears in every mask in executeBindings(), so all three views are
        // refreshed. This assigns rather than ORs, so it replaces any pending bits.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Local field 0 is the only observed object, the POIUIUpdate. Changes from any other slot are
   * ignored.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeItem((HomeViewModel.POIUIUpdate) object, fieldId);
    }
    return false;
  }

  // Sets the dirty bit belonging to the changed property id.
  private boolean onChangeItem(HomeViewModel.POIUIUpdate Item, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      case 6: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
      case 5: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
      case 11: {
        synchronized(this) {
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(HomeViewModel.POIUIUpdate ViewModel) {
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      // 0x1 is in every mask in executeBindings(), so a new view model refreshes the text, the image and the
      // description.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshots and clears under the lock. A change that arrives during this pass sets fresh bits
    // for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelText = null;
    android.graphics.drawable.Drawable viewModelImage = null;
    java.lang.String viewModelIconContentDescription = null;
    com.dormevio.android.dormevio.ui.home.activities.HomeViewModel.POIUIUpdate viewModel = this.viewModel;

    // 0x1f covers all five bits, for example 0x19 = 0x1 | 0x8 | 0x10. A null view model leaves all
    // three values null, and they are still pushed to the views.
    if ((dirtyFlags & 0x1fL) != 0) {
      if ((dirtyFlags & 0x19L) != 0) {
          // read viewModel.poiText
          viewModelText = ((viewModel) != null) ? viewModel.getPoiText() : null;
      }
      if ((dirtyFlags & 0x13L) != 0) {
          // read viewModel.imageDrawable
          viewModelImage = ((viewModel) != null) ? viewModel.getImageDrawable() : null;
      }
      if ((dirtyFlags & 0x15L) != 0) {
          // read viewModel.imageContentDisc
          viewModelIconContentDescription = ((viewModel) != null) ? viewModel.getImageContentDisc() : null;
      }
    }

    if ((dirtyFlags & 0x13L) != 0) {
        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconImageView, viewModelImage);
    }
    if ((dirtyFlags & 0x15L) != 0) {
        if (ViewDataBinding.getBuildSdkInt() >= 4) {
            this.iconImageView.setContentDescription(viewModelIconContentDescription);
        }
    }
    if ((dirtyFlags & 0x19L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, viewModelText);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (com.dormevio.android.dormevio.BR.viewModel == variableId) {
      setViewModel((HomeViewModel.POIUIUpdate) variable);
    } else {
      return false;
    }
    return true;
  }
}
