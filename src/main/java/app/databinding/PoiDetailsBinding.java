/*
 * Binds a POI details toolbar. It shows or hides the toolbar from the activity's expanded-state
 * LiveData, routes title and icon taps to the DataModel, and passes the activity and view model on
 * to the included appBar binding. Setters and observed changes only set bits in dirtyFlags under a
 * lock and request a rebind. executeBindings then takes and clears those bits and updates only the
 * parts whose bits are set. Taps reach onClick through two ClickHandler listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAPOIToolbar;
import com.dormevio.android.dormevio.ui.home.activities.SnackbarViewModel;

import callback.ClickHandler;
import ul.DataModel;

public class PoiDetailsBinding extends ToolbarContentBinding  implements ClickHandler.ClickListener{

    /**
     * Tells mapBindings that slot 0, the root, includes poi_inner_coordinator, whose binding goes
     * into slot 4 of the seven-slot array; tool_bar and bottomSheet get slots 5 and 6 below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP;
    private final View.OnClickListener onClickListener1;
    private final View.OnClickListener onClickListener2;
    // Bit set of pending changes; each bit selects which bindings executeBindings() refreshes.
    private long dirtyFlags;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(7);
        INCLUDES.setIncludes(0, new String[]{"poi_inner_coordinator"}, new int[]{4}, new int[]{R.layout.poi_inner_coordinator});
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.tool_bar, 5);
        VIEW_ID_MAP.put(R.id.bottomSheet, 6);
    }

    private PoiDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: 0 for the included appBar binding and 1
        // for the LiveData, matching onFieldChange.
        super(bindingComponent, root, 2, (FrameLayout) bindings[6], (ImageView) bindings[3], (MaterialToolbar) bindings[1], (TextView) bindings[2], (HomeActivityBinding2) bindings[4], (CoordinatorLayout) bindings[0], (AAPOIToolbar) bindings[5]);
        // All bits are set at first; invalidateAll at the end of the constructor replaces them
        // with exactly 16.
        this.dirtyFlags = -1;
        this.icon.setTag(null);
        this.toolbar.setTag(null);
        this.title.setTag(null);
        setContainedBinding(this.appBar);
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Callback ID 1 is the title click and ID 2 is the icon click. Both are dispatched in
        // onClick.
        this.onClickListener1 = new ClickHandler(this, 1);
        this.onClickListener2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    public PoiDetailsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_ID_MAP));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onLiveDataChanged((MutableLiveData) object, fieldId);
        }
        return onInnerLayoutChanged((HomeActivityBinding2) object, fieldId);
    }

    private boolean onInnerLayoutChanged(HomeActivityBinding2 InnerLayout, int fieldId) {
        // fieldId 0 stands for a change to the whole object. It sets bit 1, which is in no mask,
        // so it adds no work beyond the appBar bindings that executeBindings always runs.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onLiveDataChanged(MutableLiveData<Boolean> LiveData, int fieldId) {
        // Sets bit 2, which is inside mask 26, so the next pass rereads the LiveData and updates
        // toolbar visibility.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(DataModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setActivity(SnackbarViewModel activity) {
        this.mActivity = activity;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long hasDismissed = 0;
        int visibility;
        long j;
        synchronized (this) {
            // The bits are read and cleared under the lock, so changes that arrive during binding
            // set fresh bits for the next pass instead of being lost.
            hasDismissed = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DataModel viewModel = this.mViewModel;
        SnackbarViewModel activity = this.mActivity;
        boolean shouldDimScreenValue = false;
        // Mask 26 is bits 16, 8 and 2: full invalidation, a new activity, or a LiveData change.
        if ((hasDismissed & 26) != 0) {
            MutableLiveData<Boolean> shouldDimScreen = activity != null ? activity.getExpandedState() : null;
            // Observes the LiveData as local field 1, replacing any earlier registration; with a
            // null activity, the registration is cleared.
            updateLiveDataRegistration(1, (LiveData) shouldDimScreen);
            Boolean shouldDimScreenBoxed = null;
            if (shouldDimScreen != null) {
                shouldDimScreenBoxed = shouldDimScreen.getValue();
            }
            shouldDimScreenValue = ViewDataBinding.safeUnbox(shouldDimScreenBoxed);
            if ((hasDismissed & 26) != 0) {
                if (shouldDimScreenValue) {
                    j = hasDismissed | 64;
                } else {
                    j = hasDismissed | 32;
                }
                hasDismissed = j;
            }
            // For example, an expanded state of true gives 0 (VISIBLE), while false, null or no
            // activity gives 8 (GONE).
            visibility = shouldDimScreenValue ? 0 : 8;
        } else {
            visibility = 0;
        }
        // Bit 16 comes only from invalidateAll, which the constructor calls, so the listeners are
        // attached on the first pass.
        if ((hasDismissed & 16) != 0) {
            this.icon.setOnClickListener(this.onClickListener2);
            this.title.setOnClickListener(this.onClickListener1);
        }
        if ((hasDismissed & 26) != 0) {
            this.toolbar.setVisibility(visibility);
        }
        if ((hasDismissed & 24) != 0) {
            this.appBar.setActivity(activity);
        }
        if ((hasDismissed & 20) != 0) {
            this.appBar.setViewModel(viewModel);
        }
        // Runs appBar's pending bindings on every pass, whatever bits were set.
        ViewDataBinding.executeBindingsOn(this.appBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Exactly 16, which every mask in executeBindings includes, so the next pass updates
            // everything.
            this.dirtyFlags = 16;
        }
        this.appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public final void onClick(int _internal_callback_callbackId, View _internal_callback_child) {
        // Each tap does nothing while mViewModel is null, and callback IDs other than 1 and 2 are
        // ignored.
        int i = 1;
        if (_internal_callback_callbackId == 1) {
            DataModel dataModel = this.mViewModel;
            if (dataModel != null) {
                dataModel.onTitleClicked();
            }
        } else if (_internal_callback_callbackId == 2) {
            DataModel dataModel2 = this.mViewModel;
            if (dataModel2 == null) {
                i = 0;
            }
            if (i != 0) {
                dataModel2.onIconClicked();
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is accepted; any other ID returns false, so the activity
        // must be set through setActivity.
        if (com.dormevio.android.dormevio.BR.viewModel == variableId) {
            setViewModel((DataModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
