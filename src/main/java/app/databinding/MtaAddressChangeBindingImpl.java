/*
 * Concrete data binding for the mta address change layout. The public constructor maps the root
 * view into a three-slot array, where slot 0 is the ConstraintLayout root and slots 1 and 2 are
 * the fragment container and offline panel. The super constructor stores those two, and the
 * private constructor keeps the root. The view model is stored but bound to no view, so
 * executeBindings only clears the dirty flags that invalidateAll sets. setVariable routes the
 * generated viewModel variable ID to setViewModel.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dormevio.android.dormevio.R;

import hub.viewmodels.MtaAddressViewModel;

public class MtaAddressChangeBindingImpl extends MtaAddressChangeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts; only the two IDs below are mapped to array slots.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 and slot 2 match the casts of bindings[1] and bindings[2] in the private
        // constructor; slot 0 is left for the root.
        sViewsWithIds.put(R.id.fragment_container, 1);
        sViewsWithIds.put(R.id.offline_text_panel, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public MtaAddressChangeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the array size: the root plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MtaAddressChangeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observable fields are tracked, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag on the root layout once it has been mapped.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set dirtyFlags to all ones; it replaces that with
        // 0x2 and requests a rebind.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observed fields exist, so no change ever calls for a rebind.
        return false;
    }

    @Override
    public void setViewModel(@Nullable MtaAddressViewModel ViewModel) {
        // Only stores the model; no dirty flag is set and no rebind is requested, because no view
        // reads the model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a binding pass only resets the flags to 0,
            // after which hasPendingBindings returns false.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll() and executeBindings() use to write the flags.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the only bit this class sets; any nonzero value counts as pending.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is accepted; a value of another type throws
        // ClassCastException, and any other ID returns false with nothing changed.
        if (com.dormevio.android.dormevio.BR.viewModel == variableId) {
            setViewModel((MtaAddressViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
