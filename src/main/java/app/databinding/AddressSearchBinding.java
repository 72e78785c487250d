/*
 * Data-binding implementation of the address search screen, whose root is a CoordinatorLayout. A
 * static table assigns each id-bearing view a slot in the array that mapBindings fills. The
 * private constructor passes those slots to the superclass constructor as typed views and keeps
 * only the root here. The class declares no variables, so the binding pass has nothing to write.
 * The dirty flags exist only so that hasPendingBindings and the rebind cycle behave consistently.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.dormevio.android.dormevio.R;

public class AddressSearchBinding extends MtaAddressSearchBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to a fixed slot from 1 to 14. Slot 0 is left for the root, so the
        // array passed to mapBindings needs 15 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.container_scroll_layout, 2);
        sViewsWithIds.put(R.id.constraint_scroll_layout, 3);
        sViewsWithIds.put(R.id.policy_address_heading, 4);
        sViewsWithIds.put(R.id.policy_address_field, 5);
        sViewsWithIds.put(R.id.layout_headline, 6);
        sViewsWithIds.put(R.id.address_first_line, 7);
        sViewsWithIds.put(R.id.firstLineAddressTextInputLayout, 8);
        sViewsWithIds.put(R.id.firstLineAddressText, 9);
        sViewsWithIds.put(R.id.postcode_label, 10);
        sViewsWithIds.put(R.id.postcodeTextInputLayout, 11);
        sViewsWithIds.put(R.id.postcodeText, 12);
        sViewsWithIds.put(R.id.button_search_address, 13);
        sViewsWithIds.put(R.id.progressView, 14);
    }
    // views
    @NonNull
    private final CoordinatorLayout coordinatorLayout;

    public AddressSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 15 covers the 14 mapped ids plus the root in slot 0. A smaller count
        // would leave no room for the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AddressSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are listed in the superclass parameter order, not in slot order. For example,
        // slot 7 comes first and slot 1 (the toolbar) comes last, so reordering either side
        // changes which view each superclass field receives.
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (Button) bindings[13]
            , (ConstraintLayout) bindings[3]
            , (NestedScrollView) bindings[2]
            , (EditText) bindings[9]
            , (TextInputLayout) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[10]
            , (EditText) bindings[12]
            , (TextInputLayout) bindings[11]
            , (ProgressBar) bindings[14]
            , (MaterialToolbar) bindings[1]
            );
        // Only the root is kept in this class. Its tag is cleared after capture, like the tagged
        // views in other data bindings.
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single pending bit. executeBindings clears it without binding anything,
                // because no variables exist.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // The flags are cleared without reading them. There is no variable or expression to
        // update, so a pass only marks the binding clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is recognised, so every call reports that nothing was set.
        return false;
    }
}
