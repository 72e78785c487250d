/*
 * Fills a breakdown-reported screen in which only dateText depends on data. A Kotlin Function0 set
 * as the view model is passed to ViewUtils.setLinkText together with a fixed string resource. The
 * constructor maps the inflated tree into a 20-slot array, passes the typed views to the
 * superclass and schedules the first pass. Setters record change bits in dirtyFlags under the
 * object lock, and executeBindings later takes and clears those bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.ViewUtils;

public class BreakdownReportedBinding extends BreakdownRequestReportedBinding {    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final CoordinatorLayout rootView;
    private long dirtyFlags = -1L;    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Each value is the slot where mapBindings stores that view. Slots 0 and 1 are not listed
        // here; they hold the root and dateText, whose tags the constructor clears after mapping.
        sViewsWithIds.put(R.id.rootView, 2);
        sViewsWithIds.put(R.id.beam, 3);
        sViewsWithIds.put(R.id.breakdownReportedSuccessScreen, 4);
        sViewsWithIds.put(R.id.breakdownReportedFailureScreen, 5);
        sViewsWithIds.put(R.id.errorTextView, 6);
        sViewsWithIds.put(R.id.breakdownReportedPartialSuccessScreen, 7);
        sViewsWithIds.put(R.id.errorMessage, 8);
        sViewsWithIds.put(R.id.landlineCallsTexView, 9);
        sViewsWithIds.put(R.id.button_layout, 10);
        sViewsWithIds.put(R.id.validateOkButton, 11);
        sViewsWithIds.put(R.id.validateFailButton, 12);
        sViewsWithIds.put(R.id.partialButtonLayer, 13);
        sViewsWithIds.put(R.id.cancel, 14);
        sViewsWithIds.put(R.id.call_partial, 15);
        sViewsWithIds.put(R.id.failButtonLayer, 16);
        sViewsWithIds.put(R.id.retry, 17);
        sViewsWithIds.put(R.id.call_fail, 18);
        sViewsWithIds.put(R.id.bottom_navigation, 19);
    }

    public BreakdownReportedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 20 must exceed the highest slot used, which is 19 for bottom_navigation.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private BreakdownReportedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

                , (android.widget.ImageView) bindings[3]
                , (com.dormevio.android.dormevio.ui.common.views.BottomNavigation) bindings[19]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.Button) bindings[18]
                , (android.widget.Button) bindings[15]
                , (android.widget.Button) bindings[14]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.Button) bindings[17]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.Button) bindings[12]
                , (android.widget.Button) bindings[11]
        );
        this.dateText.setTag(null);
        // The superclass arguments use only slots 1 to 19, so this class keeps slot 0, the root
        // CoordinatorLayout, itself.
        this.rootView = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first executeBindings fills dateText even if setViewModel is never
        // called.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the -1 start value and any pending 0x1 collapse to 0x2,
            // which executeBindings still treats as dirty.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public void setViewModel(@Nullable kotlin.jvm.functions.Function0<kotlin.Unit> ViewModel) {        this.mViewModel = ViewModel;
        synchronized (this) {
            // Example: after construction the flags are 0x2. A setViewModel call makes them 0x3,
            // and one executeBindings pass sees 0x3 & 0x3 != 0 and updates dateText once.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags under the lock means a setter that runs during binding
            // sets fresh bits for another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        kotlin.jvm.functions.Function0<kotlin.Unit> viewModel = this.mViewModel;        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtils.setLinkText(this.dateText, this.dateText.getResources().getString(R.string.call_us_hard_of_hearing_body), viewModel);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel id is accepted. The cast checks just that the object is a Function0,
        // because the Unit type argument is erased.
        if (com.dormevio.android.dormevio.BR.viewModel == variableId) {
            setViewModel((kotlin.jvm.functions.Function0<kotlin.Unit>) variable);
        } else {
            return false;
        }
        return true;
    }
}
