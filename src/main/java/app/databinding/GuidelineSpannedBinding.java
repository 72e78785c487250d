/*
 * Binds a FragmentLoginReminderBinding layout to a view model through data binding: a
 * ConstraintLayout root, two buttons, a text view and two guidelines. The constructor collects the
 * views into six slots, attaches two ClickHandlers and marks everything dirty. Changes to the view
 * model or its body-text LiveData set bits in mDirtyFlags. executeBindings reads and clears those
 * bits, then re-observes the LiveData, copies its value into the text view, and attaches the
 * listeners on a full pass. Clicks come back through onClick with the handler's id and call
 * confirm or dismiss on the view model, if there is one.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GuidelineSpannedBinding extends FragmentLoginReminderBinding  implements callback.ClickHandler.ClickListener {

    /**
     * No included layouts are declared, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two guideline IDs to slots 4 and 5 of the bindings array; the constructor reads
     * those slots as Guidelines.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.guidelineStart, 4);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.guidelineEnd, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mFirstClickListener;
    @Nullable
    private final android.view.View.OnClickListener mSecondClickListener;
    /**
     * Bit 0x1 marks a body-text LiveData change, 0x2 a new view model and 0x4 a full invalidation.
     * The initial -1 sets every bit until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1;

    public GuidelineSpannedBinding(
            @NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates six slots. Index 0 holds the root, indices 1 to 3 hold the views passed to
        // super, and indices 4 and 5 hold the guidelines listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private GuidelineSpannedBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 1 is the count of locally observed fields for the base class; only slot 0, the
        // body-text LiveData, uses it below.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[3]
                , (androidx.constraintlayout.widget.Guideline) bindings[5]
                , (androidx.constraintlayout.widget.Guideline) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.Button) bindings[2]
                );
        // mapBindings located these views by their tags, which are cleared once the references are
        // held.
        this.loginButton.setTag(null);
        this.reminderText.setTag(null);
        this.dismissButton.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        // Stores this binding on the root view, so it can be retrieved from that view later.
        setRootTag(root);
        // listeners
        mFirstClickListener = new callback.ClickHandler(this, 1);
        // Each ClickHandler carries its id back to onClick, where 1 calls confirm and 2 calls
        // dismiss.
        mSecondClickListener = new callback.ClickHandler(this, 2);
        // Marks a full invalidation, so the first executeBindings attaches both listeners and sets
        // the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing loses nothing, because 0x4 alone passes both the 0x4
                // and 0x7 checks in executeBindings.
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True if any of the three bits is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable breakdown.arch.LoginReminderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks the view model dirty, so the next pass re-reads its body-text LiveData and
            // moves the observation to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the LiveData registered in executeBindings, is observed; any other
        // id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBodyText((androidx.lifecycle.LiveData<android.text.Spanned>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBodyText(androidx.lifecycle.LiveData<android.text.Spanned> ViewModelBodyText, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which requests a rebind. Other ids return
        // false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(int callbackId, android.view.View EventArg) {
        // viewModel
        breakdown.arch.LoginReminderViewModel viewModel = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        // Any callbackId other than 1 or 2 falls through and does nothing.
        switch(callbackId) {
            case 1: {
                // localize variables for thread safety
                viewModel = mViewModel;
                // Copies mViewModel into a local once, so the null check and the call act on the
                // same object. With a null view model, either click does nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.confirm();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                viewModel = mViewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.dismiss();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock. Bits set while bindings run are then kept
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<android.text.Spanned> viewModelBodyText = null;
        // viewModel
        breakdown.arch.LoginReminderViewModel viewModel = mViewModel;
        // viewModel.bodyText.getValue()
        android.text.Spanned viewModelBodyTextGetValue = null;

        // 0x7 covers all three bits, so a lone body-text change (0x1), a new view model (0x2) or a
        // full pass (0x4) each refresh the text.
        if ((dirtyFlags & 0x7L) != 0) {
                // read viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                    // read viewModel.bodyText
                    viewModelBodyText = viewModel.getBodyTextLiveData();
            }
            // Moves observation slot 0 to the current LiveData, or to null when the view model is
            // null. Later body-text changes then reach onFieldChange.
            updateLiveDataRegistration(0, viewModelBodyText);

            if (viewModelBodyText != null) {
                // read viewModel.bodyText.getValue()
                viewModelBodyTextGetValue = viewModelBodyText.getValue();
            }
        }
        // Listeners are attached only on a full invalidation, because the two handlers are fixed
        // at construction.
        if ((dirtyFlags & 0x4L) != 0) {
            this.loginButton.setOnClickListener(mFirstClickListener);
            this.dismissButton.setOnClickListener(mSecondClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null view model, LiveData or value leaves viewModelBodyTextGetValue null, and that
            // null is passed on to the text view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reminderText, viewModelBodyTextGetValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id other than BR.viewModel returns false, telling the caller this layout
        // has no such variable.
        if (com.dormevio.android.dormevio.BR.viewModel == variableId) {
            setViewModel((breakdown.arch.LoginReminderViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
