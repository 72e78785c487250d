/*
 * Data-binds a notification prompt screen to a BindingModel, attaching the model's primary and
 * secondary actions as click handlers on two buttons. A dirty-flag word, guarded by synchronizing
 * on this, records what changed: setViewModel and invalidateAll set bits and request a rebind, and
 * executeBindings later reads and clears them before reapplying the listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import hub.viewmodels.BindingModel;

public class NotificationPromptBinding extends ContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array; slots 0 to 2 are not listed here and are
     * filled from the views' binding tags, which is why mapBindings is given 7 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.notificationPromptImage, 4);
        sViewsWithIds.put(R.id.notificationPromptHeader, 5);
        sViewsWithIds.put(R.id.notificationPromptDescriptionLayout, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    // 0x1: view model changed, 0x2: rebind everything
    private long mDirtyFlags = -1L;
    public NotificationPromptBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NotificationPromptBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ScrollView) bindings[6]
            , (TextView) bindings[5]
            , (ImageView) bindings[4]
            , (Button) bindings[2]
            , (MaterialToolbar) bindings[3]
            , (Button) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The binding tags have been used once mapBindings ran, so they are cleared from the root
        // and both buttons.
        this.rootLayout.setTag(null);
        primaryButton.setTag(null);
        vehicleBreakdown.setTag(null);
        setRootTag(root);
        // Starts with the rebind-everything bit, so the first executeBindings sets the listeners
        // even before a model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 14 is accepted; any other id returns false so the caller knows nothing
        // was set.
        if (14 == variableId) {
            setViewModel((BindingModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BindingModel ViewModel) {
        this.mModel = ViewModel;
        synchronized(this) {
            // Example: on a binding with no pending flags this makes mDirtyFlags 0x1, which
            // executeBindings masks with 0x3 to a nonzero value, so both listeners are reassigned.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing under the lock means a setViewModel that arrives during this
            // pass sets a fresh bit and requests another rebind instead of being lost.
            mDirtyFlags = 0;
        }
        BindingModel ViewModel = mModel;
        final long dirtyAndRelevantFlags = dirtyFlags & 0x3L;
        Function1<String, Unit> secondaryAction;
        Function1<String, Unit> primaryAction;
        // A null model leaves both actions null, and when flags are dirty that null is still
        // passed to the buttons below.
        if (dirtyAndRelevantFlags != 0 && ViewModel != null) {
            secondaryAction = ViewModel.getSecondaryAction();
            primaryAction = ViewModel.getPrimaryAction();
        } else {
            secondaryAction = null;
            primaryAction = null;
        }
        if (dirtyAndRelevantFlags != 0) {
            ViewUtils.setOnClickTextListener(this.primaryButton, primaryAction);
            ViewUtils.setOnClickTextListener(this.vehicleBreakdown, secondaryAction);
        }
    }
}
