package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.ViewUtils;

/**
 * Binds one radio option row: a checked state, a title, a description and a selection callback
 * that the row and its radio button share.
 */
public class SignInAccountTypeBindingImpl extends RadioOptionBinding implements ClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    private final android.widget.LinearLayout rowLayout;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener checkedListener = new androidx.databinding.InverseBindingListener() {
        // A tap on the radio button flows back into checked through setChecked, which sets bit 0x4
        // and schedules another pass of executeBindings().
        @Override
        public void onChange() {
            // Inverse of checked: radioButton.isChecked() is written back to checked
            boolean radioButtonChecked = radioButton.isChecked();
            SignInAccountTypeBindingImpl binding = SignInAccountTypeBindingImpl.this;
            java.lang.Boolean currentChecked = binding.mChecked;
            if (binding != null) {
                binding.setChecked(radioButtonChecked);
            }
        }
    };
    /**
     * Starts with every bit set so the binding counts as pending until the constructor's invalidateAll() call
     * narrows it to the initial-bind bit 0x10.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Only the card view is looked up by id, into slot 5. Slots 0 to 4 come from the layout's
        // binding tags, which the constructor clears with setTag(null).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.AAMembershipCardView, 5);
    }


    public SignInAccountTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SignInAccountTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: no observable fields are tracked, which is why onFieldChange()
        // always returns false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
        );
        this.radioButton.setTag(null);
        this.rowLayout = (android.widget.LinearLayout) bindings[0];
        this.rowLayout.setTag(null);
        this.titleText.setTag(null);
        this.container.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 2);
        mCallback2 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 makes every branch in executeBindings() run on the first pass, including the one-time
            // listener wiring.
            mDirtyFlags = 0x10L;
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
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        // The value lands in mTitleValue, which executeBindings() writes into titleText when bit 0x8 is set.
        this.mTitleValue = Title;
        synchronized(this) {
            // dirty flag
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setOnSelected(@Nullable kotlin.jvm.functions.Function0<kotlin.Unit> OnSelected) {
        this.mOnSelected = OnSelected;
        synchronized(this) {
            // dirty flag
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setChecked(@Nullable java.lang.Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            // dirty flag
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable java.lang.String Subtitle) {
        this.mSubtitleValue = Subtitle;
        synchronized(this) {
            // dirty flag
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under one lock, so a setter running during executeBindings() keeps its bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // subtitleValue
        java.lang.String subtitleValue = this.mTitleValue;
        // checked
        java.lang.Boolean checked = this.mChecked;
        // titleValue
        java.lang.String titleValue = this.mSubtitleValue;

        boolean dynamic_checked = false;

        // Runs on bit 0x4 (checked) or 0x10 (initial bind). safeUnbox turns a null checked into
        // false. For example, setChecked then setSubtitle leave flags at 0x5. Then 0x5 & 0x14 =
        // 0x4 updates the radio and its border, 0x5 & 0x11 = 0x1 updates the description, and 0x5
        // & 0x18 = 0 leaves titleText alone.
        if ((dirtyFlags & 0x14L) != 0) {

            // read checked
            dynamic_checked = safeUnbox(checked);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, subtitleValue);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButton, dynamic_checked);
            ViewUtils.setHighlightBorder(this.container, dynamic_checked);
        }
        // Listeners are attached only here. No setter sets 0x10, so this branch runs once after
        // construction.
        if ((dirtyFlags & 0x10L) != 0) {

            this.radioButton.setOnClickListener(mCallback1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioButton, null, checkedListener);
            this.rowLayout.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, titleValue);
        }
    }

    // both click targets invoke the selection callback
    @Override
    public final void onClick(int callbackClickHandlerId, View callbackArg_0) {
            // onSelected != null
            boolean onSelectedJavaLangObjectNull = false;
        // onSelected is read at click time, so bit 0x2 needs no branch in executeBindings(). A null callback
        // turns the click into a no-op.
        if (callbackClickHandlerId == 1) {
            // onSelected
            kotlin.jvm.functions.Function0<kotlin.Unit> onSelected1 = mOnSelected;

            onSelectedJavaLangObjectNull = (onSelected1) != (null);
            if (onSelectedJavaLangObjectNull) {
                kotlin.Unit Event1 = onSelected1.invoke();
            }
        }
        else if (callbackClickHandlerId == 2) {
            // onSelected
            kotlin.jvm.functions.Function0<kotlin.Unit> onSelected2 = mOnSelected;
            // onSelected != null
            boolean onSelected2JavaLangObjectNull = (onSelected2) != (null);
            if (onSelected2JavaLangObjectNull) {
                kotlin.Unit Event2 = onSelected2.invoke();
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): titleValue
        flag 1 (0x2L): onSelected
        flag 2 (0x4L): checked
        flag 3 (0x8L): Title
        flag 4 (0x10L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (com.dormevio.android.dormevio.BR.bodyText == variableId) {
            setTitle((String) variable);
        } else if (com.dormevio.android.dormevio.BR.onClick == variableId) {
            setOnSelected((kotlin.jvm.functions.Function0<kotlin.Unit>) variable);
        } else if (com.dormevio.android.dormevio.BR.selected == variableId) {
            setChecked((java.lang.Boolean) variable);
        } else if (com.dormevio.android.dormevio.BR.titleText == variableId) {
            setSubtitle((java.lang.String) variable);
        } else {
            return false;
        }
        return true;
    }
}
