/*
 * Connects the membership-number screen's views to a BreakdownMembershipViewModel through four
 * observed LiveData values and a dirty-bit mask. setViewModel, LiveData changes and invalidateAll
 * each set bits and request a rebind; executeBindings then takes and clears the mask under the
 * object lock and updates only the views whose bits are set. Data also flows back: a text watcher
 * copies what the user types into the model's membership number. The action button gets a
 * ClickHandler built around this binding, and onClick calls submitMembership on whatever model is
 * held at that moment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AABreakdownToolbar;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import callback.ClickHandler;
import app.model.BreakdownMembershipViewModel;

/**
 * Dirty bits: 0x1 taskSummary, 0x2 membershipNumber, 0x4 loadingState and 0x8 loadingFlag (LiveData
 * slots 0–3). 0x10 means the view model was replaced and 0x20 means full invalidation. Every
 * branch mask in executeBindings includes 0x20.
 */
public class MembershipNumberScreenBinding extends BreakdownBaseBinding implements ClickHandler.ClickListener {

    /**
     * No included layouts, so mapBindings resolves every slot from this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Views without binding expressions, found by id and placed at slots 7–11; slots 0–6 come from
     * the views the layout tags for binding.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Created in the constructor with this binding as listener and source id 1, and attached to
     * actionButton only on a full rebind.
     */
    @Nullable
    private final View.OnClickListener mCallback;
    /**
     * Inverse half of the two-way binding on inputEditText: each text change reads the field's
     * current text and sets it on the model's membership number, which then marks bit 0x2 through
     * the observer in slot 1. Nothing is written when the model or that LiveData is null.
     */
    private androidx.databinding.InverseBindingListener searchTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String membershipNumberValue = TextViewBindingAdapter.getTextString(inputEditText);
            // Read at change time rather than captured, so the watcher keeps working after
            // setViewModel swaps the model, with no reinstall.
            BreakdownMembershipViewModel model = MembershipNumberScreenBinding.this.model;
            boolean modelJavaLangObjectNull = false;
            boolean modelJavaLangObjectNullViewModelMembershipNumberJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMembershipNumber = model.getMembershipNumber();

                modelJavaLangObjectNullViewModelMembershipNumberJavaLangObjectNull = (viewModelMembershipNumber) != (null);
                if (modelJavaLangObjectNullViewModelMembershipNumberJavaLangObjectNull) {



                    // setValue rather than postValue, since the text watcher runs on the main
                    // thread, where LiveData allows a direct set.
                    viewModelMembershipNumber.setValue(((java.lang.String) (membershipNumberValue)));
                }
            }
        }
    };

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x20.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot numbers must match the array indices cast in the constructor: 7 and 8 are the
        // Guidelines, 9 the toolbar, 10 and 11 TextViews. A mismatch fails with ClassCastException
        // at construction.
        sViewsWithIds.put(R.id.guidelineStart, 7);
        sViewsWithIds.put(R.id.guidelineEnd, 8);
        sViewsWithIds.put(R.id.membershipNumberScreenToolbar, 9);
        sViewsWithIds.put(R.id.membershipNumberScreenTitle, 10);
        sViewsWithIds.put(R.id.membershipNumberScreenFieldLabel, 11);
    }

    public MembershipNumberScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array, one entry for each slot 0–11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, sViewsWithIds));
    }

    private MembershipNumberScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed-field slots, matching ids 0–3 used by
        // updateLiveDataRegistration and onFieldChange. bindings[8] is passed before bindings[7],
        // so any change here must keep each cast aligned with its slot and with the base
        // constructor's parameter order.
        super(bindingComponent, root, 4
                , (Guideline) bindings[8]
                , (Guideline) bindings[7]
                , (TextView) bindings[1]
                , (TextView) bindings[11]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (TextInputEditText) bindings[2]
                , (Button) bindings[5]
                , (TextView) bindings[10]
                , (AABreakdownToolbar) bindings[9]
                , (AAFestivalsProgressView) bindings[6]
        );
        // Clears the binding tags that mapBindings used to find these views; setRootTag then ties
        // the root to this binding.
        this.firstTextView.setTag(null);
        this.thirdTextView.setTag(null);
        this.fourthTextView.setTag(null);
        this.container.setTag(null);
        this.inputEditText.setTag(null);
        this.actionButton.setTag(null);
        this.progressView.setTag(null);
        this.setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        // Starts with a full rebind, so every branch of executeBindings runs once.
        this.invalidateAll();
    }

    /**
     * A LiveData change arrives with fieldId 0; marking the bit and returning true makes the base
     * class schedule a rebind, while other field ids are ignored.
     */
    private boolean onChangeLiveDataBoolean4(LiveData<Boolean> liveDataBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 3, the loading flag, marking 0x8.
     */
    private boolean onChangeLiveDataBoolean8(LiveData<Boolean> liveDataBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, the membership number, which the text watcher also writes; marks 0x2.
     */
    private boolean onChangeTextLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLiveDataString1(LiveData<String> liveDataString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 taskSummary, 1
        // membershipNumber, 2 loadingState, 3 loadingFlag.
        switch (localFieldId) {
            case 0:
                return onChangeLiveDataString1((LiveData<String>) object, fieldId);
            case 1:
                return onChangeTextLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onChangeLiveDataBoolean4((LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeLiveDataBoolean8((LiveData<Boolean>) object, fieldId);
        }
        // An unknown slot returns false, so no rebind is requested.
        return false;
    }

    /**
     * Only variable id 14 is recognized and routed to setViewModel; any other id returns false. An
     * object of another type passed with id 14 throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (14 == variableId) {
            setViewModel((BreakdownMembershipViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model in the inherited field, then sets 0x10, which every model-reading branch
     * mask includes. The next pass therefore re-reads all four LiveData and re-registers them,
     * replacing the observers on the old model's values. A null model clears those registrations
     * and binds null text and false flags.
     */
    public void setViewModel(@Nullable BreakdownMembershipViewModel ViewModel) {
        this.model = ViewModel;

        synchronized (this) {

            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * sourceId is not checked, since mCallback is the only click source; with no model set, the
     * click does nothing.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        BreakdownMembershipViewModel model = MembershipNumberScreenBinding.this.model;
        // model != null
        boolean modelJavaLangObjectNull = false;



        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {


            model.submitMembership();
        }
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear inside the lock, so a change arriving while views are updated sets
        // fresh bits for the next pass instead of being lost. Example: only the loading flag
        // changes, so dirtyFlags is 0x8; masks 0x31, 0x32, 0x34 and 0x30 give 0 and only the 0x38
        // branch runs, updating actionButton and progressView.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field currentViewModel
        BreakdownMembershipViewModel currentViewModel = model;
        boolean androidxDatabindingViewDataBindingSafeUnboxCurrentViewModelProgressViewIsVisible = false;
        LiveData<String> currentViewModelTaskSummary = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> currentViewModelMembershipNumber = null;
        java.lang.String currentViewModelTaskSummaryGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxCurrentViewModelMembershipErrorIsVisible = false;
        kotlin.jvm.functions.Function1 currentViewModelTrackCallback = null;
        java.lang.String currentViewModelMembershipNumberValue = null;
        boolean currentViewModelMembershipErrorIsVisibleUiStateCompleted = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxCurrentViewModelIsButtonEnabled = false;
        LiveData<Boolean> currentViewModelMembershipError = null;
        LiveData<Boolean> currentViewModelProgressView = null;
        java.lang.Boolean currentViewModelProgressViewGetValue = null;
        java.lang.Boolean currentViewModelMembershipErrorIsVisible = null;

        // 0x3f covers all six bits; when none is set, every read is skipped.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {


                    // read currentViewModel.taskSummary.getValue()
                    currentViewModelTaskSummaryGet = null;
                    // read currentViewModel != null
                    boolean currentViewModelJavaLangObjectNull = false;


                    currentViewModelJavaLangObjectNull = (currentViewModel) != (null);
                    if (currentViewModelJavaLangObjectNull) {


                        // read currentViewModel.taskSummary
                        currentViewModelTaskSummary = currentViewModel.getTaskSummary();
                    }
                // Called even with null, so a slot left by an old or absent model stops being
                // observed.
                updateLiveDataRegistration(0, currentViewModelTaskSummary);


                if (currentViewModelTaskSummary != null) {
                    // read currentViewModel.taskSummary.getValue()
                    currentViewModelTaskSummaryGet = currentViewModelTaskSummary.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {


                    // read currentViewModel.membershipNumber.getValue()
                    currentViewModelMembershipNumberValue = null;
                    // read currentViewModel != null
                    boolean currentViewModelJavaLangObjectNull_1 = false;


                    currentViewModelJavaLangObjectNull_1 = (currentViewModel) != (null);
                    if (currentViewModelJavaLangObjectNull_1) {


                        // read currentViewModel.membershipNumber
                        currentViewModelMembershipNumber = currentViewModel.getMembershipNumber();
                    }
                // This is the slot the text watcher writes into, so typing ends in a 0x2 rebind
                // that sets the same text back on inputEditText.
                updateLiveDataRegistration(1, ((androidx.lifecycle.LiveData<String>) currentViewModelMembershipNumber));


                if (currentViewModelMembershipNumber != null) {
                    // read currentViewModel.membershipNumber.getValue()
                    currentViewModelMembershipNumberValue = currentViewModelMembershipNumber.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {


                    // read currentViewModel != null
                    boolean currentViewModelJavaLangObjectNull_2 = false;


                    currentViewModelJavaLangObjectNull_2 = (currentViewModel) != (null);
                    if (currentViewModelJavaLangObjectNull_2) {


                        // read currentViewModel.loadingState
                        currentViewModelMembershipError = currentViewModel.getLoadingState();
                    }
                // Slot 2 watches loadingState; its value drives both the error border and
                // fourthTextView.
                updateLiveDataRegistration(2, currentViewModelMembershipError);


                if (currentViewModelMembershipError != null) {


                    // read currentViewModel.loadingState.getValue()
                    currentViewModelMembershipErrorIsVisible = currentViewModelMembershipError.getValue();
                }


                // Example: loadingState true passes true to setErrorBorder and false to setVisible for
                // fourthTextView. A false or null value reverses both.
                androidxDatabindingViewDataBindingSafeUnboxCurrentViewModelMembershipErrorIsVisible = ViewDataBinding.safeUnbox(
                        currentViewModelMembershipErrorIsVisible);
                currentViewModelMembershipErrorIsVisibleUiStateCompleted = ViewDataBinding.safeUnbox(
                        !androidxDatabindingViewDataBindingSafeUnboxCurrentViewModelMembershipErrorIsVisible);
            }
            // trackCallback is read directly, not observed, so it is refreshed only on a model
            // swap or a full invalidation.
            if ((dirtyFlags & 0x30L) != 0) {


                    // read currentViewModel != null
                    boolean currentViewModelJavaLangObjectNull_3 = false;


                    currentViewModelJavaLangObjectNull_3 = (currentViewModel) != (null);
                    if (currentViewModelJavaLangObjectNull_3) {


                        // read currentViewModel.trackCallback
                        currentViewModelTrackCallback = currentViewModel.getTrackCallback();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {


                    // read currentViewModel != null
                    boolean currentViewModelJavaLangObjectNull_4 = false;


                    currentViewModelJavaLangObjectNull_4 = (currentViewModel) != (null);
                    if (currentViewModelJavaLangObjectNull_4) {


                        // read currentViewModel.loadingFlag
                        currentViewModelProgressView = currentViewModel.getLoadingFlag();
                    }
                // Slot 3 watches loadingFlag; its unboxed value and its negation feed progressView
                // and actionButton.
                updateLiveDataRegistration(3, currentViewModelProgressView);


                if (currentViewModelProgressView != null) {


                    // read currentViewModel.loadingFlag.getValue()
                    currentViewModelProgressViewGetValue = currentViewModelProgressView.getValue();
                }


                // read safeUnbox(currentViewModel.loadingFlag.getValue())
                androidxDatabindingViewDataBindingSafeUnboxCurrentViewModelProgressViewIsVisible = ViewDataBinding.safeUnbox(
                        currentViewModelProgressViewGetValue);
                // read !safeUnbox(currentViewModel.loadingFlag.getValue())
                androidxDatabindingViewDataBindingSafeUnboxCurrentViewModelIsButtonEnabled = ViewDataBinding.safeUnbox(
                        !androidxDatabindingViewDataBindingSafeUnboxCurrentViewModelProgressViewIsVisible);
            }
        }

        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.firstTextView, currentViewModelTaskSummaryGet);
        }
        // Passes a null callback when no model is set.
        if ((dirtyFlags & 0x30L) != 0) {

            com.dormevio.android.dormevio.utils.ViewUtils.setOnClickTextListener(this.thirdTextView, currentViewModelTrackCallback);
        }
        // Both calls share the loadingState value read above, so they change together.
        if ((dirtyFlags & 0x34L) != 0) {

            com.dormevio.android.dormevio.utils.ViewUtils.setVisible(this.fourthTextView, currentViewModelMembershipErrorIsVisibleUiStateCompleted);
            com.dormevio.android.dormevio.utils.ViewUtils.setErrorBorder(this.inputEditText, androidxDatabindingViewDataBindingSafeUnboxCurrentViewModelMembershipErrorIsVisible);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.inputEditText, currentViewModelMembershipNumberValue);
        }
        // Only a full invalidation installs the watcher and the click listener; both read the
        // model at event time, so a model swap needs no reinstall.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.inputEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, searchTextAttrChanged);
            this.actionButton.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Example: loadingFlag true disables actionButton and passes true to setVisible for
            // progressView. A false or null value enables the button and passes false.
            this.actionButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxCurrentViewModelIsButtonEnabled);
            com.dormevio.android.dormevio.utils.ViewUtils.setVisible(this.progressView, androidxDatabindingViewDataBindingSafeUnboxCurrentViewModelProgressViewIsVisible);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the 0x20 left by invalidateAll before the first
        // executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: pending smaller bits add nothing once 0x20 is set.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
}
