/*
 * Binds the address selection layout, which has no data-binding expressions, so the class maps its
 * views once and never updates them. The constructor has mapBindings find 17 views, casts them
 * into the superclass fields and binds the included layout if present. The dirty-flag methods then
 * only track whether a rebind is pending.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MtaAddressBinding2 extends MtaAddressSelectionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each id to its slot in the bindings array. Slots 0 and 1 are not listed here; they hold
     * the root CoordinatorLayout and firstCard, whose binding tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // mtaTempAddressTextView is slot 2, the root of the included layout that the constructor
        // wraps in MtaAddressBinding.
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.mtaTempAddressTextView, 2);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.tool_bar, 3);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.container_scroll_layout, 4);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.constraint_scroll_layout, 5);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.policy_address_heading, 6);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.policy_address_field, 7);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.new_address_headline, 8);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.new_address_field, 9);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.address_first_line, 10);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.mtaAddressArrowImageView, 11);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.mtaAddressRecyclerCardView, 12);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.mtaAddressRecyclerView, 13);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.addressSelectionErrorTextView, 14);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.button_address_not_exist, 15);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.button_use_address, 16);
    }
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * -1 sets every bit; invalidateAll in the constructor then replaces it with 2.
     */
    private long mDirtyFlags = -1L;
    public MtaAddressBinding2(DataBindingComponent bindingComponent, View root) {
        // 17 slots, one per view index from 0 to 16.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private MtaAddressBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local observable slots, since nothing here observes data. Slot 2 is
        // wrapped only when mapBindings found it; otherwise null is passed for the included
        // binding.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (com.google.android.material.card.MaterialCardView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , bindings[2]!=null?MtaAddressBinding.bind((android.view.View) bindings[2]):null
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[3]
            );
        // Only firstCard and the root carried binding tags, so only their tags are cleared.
        this.firstCard.setTag(null);
        // The root is kept in its own field, because none of the superclass slots holds it.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings true, and 2 is the only bit this class
            // ever sets.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply, so a pass only clears the pending state.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(
        int localFieldId
        , Object object
        , int fieldId
    ) {
        // No observables are registered, so no field change ever needs a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This class declares no variables, so every call returns false, which tells the caller
        // the id was not handled.
        return false;
    }
}
