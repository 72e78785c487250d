/*
 * Connects the map screen's views to two bound objects. The activity variable supplies four
 * LiveData flags that show or hide fab, secondFab, button and signpostView, and the view model
 * receives their clicks. Setters and LiveData callbacks only set bits in mDirtyFlags under the
 * instance lock and request a rebind. executeBindings later takes and clears those bits, then
 * updates only the views whose inputs changed. Each click listener is a ClickHandler carrying an
 * id, which onClick maps to one view model method read at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import com.dormevio.android.dormevio.ui.home.activities.SnackbarViewModel;
import com.dormevio.android.dormevio.ui.home.views.SignpostView;

import ul.DataModel;

import callback.ClickHandler;

public class MapFragmentBinding extends HomeActivityBinding2 implements ClickHandler.ClickListener {

    /**
     * There are no included layouts. The two views listed in sViewsWithIds have ids but no
     * expressions, and each number is that view's slot in the array mapBindings returns.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // mapContainer goes to slot 5 and progress_bar to slot 6. Slots 0 to 4 are the views whose
        // binding tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mapContainer, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
    }
    // click listeners, each reporting its own id to onClick
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;

    public MapFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of 7 slots, one per mapped view, and the private constructor
        // casts each slot to the view type the superclass expects.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MapFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed up is the number of local observable slots, matching LiveData registrations
        // 0 to 3 in executeBindings.
        super(bindingComponent, root, 4
            , (FloatingActionButton) bindings[3]
            , (CoordinatorLayout) bindings[0]
            , (FrameLayout) bindings[5]
            , (FloatingActionButton) bindings[2]
            , (AAFestivalsProgressView) bindings[6]
            , (Button) bindings[1]
            , (SignpostView) bindings[4]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.fab.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.secondFab.setTag(null);
        this.button.setTag(null);
        this.signpostView.setTag(null);
        setRootTag(root);
        // Ids 1, 2 and 3 select the onClick branch: 1 is wired to button, 2 to secondFab and 3 to
        // fab in executeBindings.
        mCallback2 = new ClickHandler(this, 2);
        mCallback3 = new ClickHandler(this, 3);
        mCallback1 = new ClickHandler(this, 1);
        // Sets the full-rebind bit, so the first executeBindings wires the listeners and computes
        // all four visibilities.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // True from construction until the first executeBindings clears the flags, and
                // true again after any setter or LiveData change.
                return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 64 is 0x40, the bit that only full invalidation sets. Every mask in executeBindings
            // includes it, so every branch runs.
            mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading the bits and zeroing the field in one locked step means a change that
            // arrives while views are updating sets a fresh bit for the next pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit layout: 0x1 is the shown state, 0x2 loading, 0x4 visible, 0x8 dismissed, 0x10
        // viewModel, 0x20 activity and 0x40 full invalidation. Each mask below joins one LiveData
        // bit with 0x20 and 0x40; for example, 0x61 covers the shown state.
        SnackbarViewModel activity = this.activity;
        androidx.lifecycle.LiveData<Boolean> showLocationIsFalseGetValue = null;
        int activityShowLocationViewGONEActivityShow0 = 0;
        androidx.lifecycle.LiveData<Boolean> showLoadingIsFalseGetValue = null;
        androidx.lifecycle.LiveData<Boolean> showScanIsFalseGetValue = null;
        int activityShowScanViewGONEActivityShow0 = 0;
        int activityShowLoadingViewGONEActivityShow0 = 0;
        androidx.lifecycle.LiveData<Boolean> showSignpostIsFalseGetValue = null;
        int activityShowSignpostViewGONEActivityShow0 = 0;

        // 0x6f is the union of the four masks, so this block is skipped when only viewModel
        // changed, since no visibility depends on it.
        if ((dirtyFlags & 0x6fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {
                    // Slot 0 observes whichever LiveData the current activity returns, so a later
                    // change to its value reaches onFieldChange with localFieldId 0.
                    showLocationIsFalseGetValue = ((activity) != (null)) ? activity.getShownState() : null;
                    updateLiveDataRegistration(0, showLocationIsFalseGetValue);

                    // safeUnbox turns a null value into false, so with no activity or no value yet
                    // the view is hidden.
                    boolean showLocationIsFalseGetValue1 = safeUnbox(showLocationIsFalseGetValue != null ? showLocationIsFalseGetValue.getValue() : null);
                if((dirtyFlags & 0x61L) != 0) {
                    if(showLocationIsFalseGetValue1) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                    boolean activityShowLocationViewGONEActivityShow1 = (showLocationIsFalseGetValue1) == (false);
                    // True maps to 0, which is View.VISIBLE, and false maps to GONE. For example,
                    // a shown state holding false gives GONE for secondFab.
                    activityShowLocationViewGONEActivityShow0 = ((activityShowLocationViewGONEActivityShow1) ? (View.GONE) : (0));
            }
            if ((dirtyFlags & 0x62L) != 0) {
                    // Same pattern using slot 1 and bit 0x2; the result drives the visibility of
                    // button.
                    showLoadingIsFalseGetValue = ((activity) != (null)) ? activity.getLoadingState() : null;
                    updateLiveDataRegistration(1, showLoadingIsFalseGetValue);

                    boolean showLoadingIsFalseGetValue1 = safeUnbox(showLoadingIsFalseGetValue != null ? showLoadingIsFalseGetValue.getValue() : null);
                if((dirtyFlags & 0x62L) != 0) {
                    if(showLoadingIsFalseGetValue1) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                    boolean activityShowLoadingViewGONEActivityShow1 = (showLoadingIsFalseGetValue1) == (false);
                    activityShowLoadingViewGONEActivityShow0 = ((activityShowLoadingViewGONEActivityShow1) ? (View.GONE) : (0));
            }
            if ((dirtyFlags & 0x64L) != 0) {
                    // Slot 2 and bit 0x4; the result drives the visibility of fab.
                    showScanIsFalseGetValue = ((activity) != (null)) ? activity.getVisibleState() : null;
                    updateLiveDataRegistration(2, showScanIsFalseGetValue);

                    boolean showScanIsFalseGetValue1 = safeUnbox(showScanIsFalseGetValue != null ? showScanIsFalseGetValue.getValue() : null);
                if((dirtyFlags & 0x64L) != 0) {
                    if(showScanIsFalseGetValue1) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    boolean activityShowScanViewGONEActivityShow1 = (showScanIsFalseGetValue1) == (false);
                    activityShowScanViewGONEActivityShow0 = ((activityShowScanViewGONEActivityShow1) ? (View.GONE) : (0));
            }
            if ((dirtyFlags & 0x68L) != 0) {
                    // Slot 3 and bit 0x8; the result drives the visibility of signpostView.
                    showSignpostIsFalseGetValue = ((activity) != (null)) ? activity.getDismissedState() : null;
                    updateLiveDataRegistration(3, showSignpostIsFalseGetValue);

                    boolean showSignpostIsFalseGetValue1 = safeUnbox(showSignpostIsFalseGetValue != null ? showSignpostIsFalseGetValue.getValue() : null);
                if((dirtyFlags & 0x68L) != 0) {
                    if(showSignpostIsFalseGetValue1) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                    boolean activityShowSignpostViewGONEActivityShow1 = (showSignpostIsFalseGetValue1) == (false);
                    activityShowSignpostViewGONEActivityShow0 = ((activityShowSignpostViewGONEActivityShow1) ? (View.GONE) : (0));
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Set only on full invalidation. The listeners don't depend on any variable, because
            // onClick reads viewModel at click time.
            this.fab.setOnClickListener(mCallback3);
            this.secondFab.setOnClickListener(mCallback2);
            this.button.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // Visibility is applied only to views whose mask bits were dirty, so a change to the
            // loading LiveData alone (0x2) touches only button.
            this.fab.setVisibility(activityShowScanViewGONEActivityShow0);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.secondFab.setVisibility(activityShowLocationViewGONEActivityShow0);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.button.setVisibility(activityShowLoadingViewGONEActivityShow0);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.signpostView.setVisibility(activityShowSignpostViewGONEActivityShow0);
        }
    }
    @Override
    protected boolean onFieldChange(
        int localFieldId
        , Object object
        , int fieldId
    ) {
        // localFieldId is the slot given to updateLiveDataRegistration. Returning true tells the
        // base class a rebind is needed, and an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeShowLocation((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeShowLoading((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeShowScan((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeShowSignpost((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowLocation(androidx.lifecycle.LiveData<Boolean> localShow1, int fieldId) {
        // Only fieldId 0 counts as a change of the whole value; any other id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 feeds mask 0x61, so only the visibility of secondFab is recomputed.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowLoading(androidx.lifecycle.LiveData<Boolean> localShow1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 feeds mask 0x62, which recomputes the visibility of button.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowScan(androidx.lifecycle.LiveData<Boolean> localShow1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 feeds mask 0x64, which recomputes the visibility of fab.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowSignpost(androidx.lifecycle.LiveData<Boolean> localShow1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x8 feeds mask 0x68, which recomputes the visibility of signpostView.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setViewModel(@Nullable DataModel viewModel) {
        // onClick reads this field on every click, so a new view model takes effect for clicks at
        // once. Bit 0x10 is in no executeBindings mask, so the rebind changes no view for it.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable SnackbarViewModel activity) {
        // Bit 0x20 is in all four visibility masks, so a new activity makes the next pass re-read
        // and re-register all four LiveData flags.
        this.activity = activity;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public final void onClick(int _viewId, View callbackArg_0) {
        // Each case re-reads viewModel. With no view model set, the click does nothing.
        DataModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;


        // An id other than 1, 2 or 3 falls through the switch and does nothing.
        switch(_viewId) {
            case 1: {
                viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onButtonClick();
                }
                break;
            }
            case 2: {
                viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onMyLocationButtonClick();
                }
                break;
            }
            case 3: {
                viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onFabClick();
                }
                break;
            }
        }
    }
    /**
     * The all-ones start value is replaced by invalidateAll in the constructor body, because field
     * initializers run before that body. Every read and write of this field happens under the
     * instance lock.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is accepted here and any other id returns false; activity is
        // set only through setActivity.
        if (com.dormevio.android.dormevio.BR.viewModel == variableId) {
            setViewModel((DataModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
