/*
 * Data binding for a breakdown toolbar whose primary and secondary buttons take click listeners
 * from a TrackDataViewModel. The view array built by mapBindings fills the base class fields.
 * setViewModel and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * later clears those bits and pushes the model's two callbacks onto the buttons. The flags are
 * only touched while holding the binding's own lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AABreakdownToolbar;
import com.dormevio.android.dormevio.utils.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track.TrackDataViewModel;

public class BreakdownToolbarBinding2 extends BreakdownBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for the views that are located by id. Slots 0
     * to 2 are filled by other means.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 3);
        sViewsWithIds.put(R.id.atHomePostalCode, 4);
    }

    /**
     * Bit 0x1 marks a new view model and bit 0x2 a full invalidation. The starting value of -1 has
     * every bit set until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;
    public BreakdownToolbarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BreakdownToolbarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (Button) bindings[1]
            , (Button) bindings[2]
            , (LinearLayout) bindings[0]
            , (AABreakdownToolbar) bindings[3]
            );
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped. executeBindings still
                // rebinds everything, because its 0x3 mask matches either bit.
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 14 is accepted. Any other id returns false, so the caller knows the
        // value was not taken.
        if (14 == variableId) {
            setViewModel((TrackDataViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable TrackDataViewModel ViewModel) {
        // The model is stored before the dirty bit is set, so the next executeBindings reads the
        // new value.
        this.childBinding = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (0 is passed to the base constructor), so no field
        // change needs handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and zeroed under the lock. A setViewModel made during
            // binding then sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TrackDataViewModel viewModel = childBinding;
        Function1<String, Unit> viewModelOnFallbackSelected = null;
        Function1<String, Unit> viewModelOnTrackSelected = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model both listeners stay null and are still passed to the buttons.
            if (viewModel != null) {
                // read viewModel.getOnFallbackSelected()
                viewModelOnFallbackSelected = viewModel.getOnFallbackSelected();
                // read viewModel.getOnTrackSelected()
                viewModelOnTrackSelected = viewModel.getOnTrackSelected();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtils.setOnClickTextListener(this.primaryButton, viewModelOnTrackSelected);
            ViewUtils.setOnClickTextListener(this.secondaryButton, viewModelOnFallbackSelected);
        }
    }
}
