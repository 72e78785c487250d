/*
 * Binds a card with two call-to-action buttons and routes their clicks to a HomeActionHandler. The
 * constructor maps six slots, gives the typed views to the superclass, and makes two ClickHandler
 * listeners tagged with source ids 1 and 2. The first executeBindings attaches those listeners.
 * onClick then dispatches on the source id to whichever handler is stored when the click happens,
 * so replacing the handler needs no rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;
import com.dormevio.android.dormevio.R;
import ul.HomeActionHandler;

public class SyreRiaBinding extends SbMiddleViewBinding implements ClickHandler.ClickListener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Created once in the constructor and reused for every rebind, so each button keeps the same
     * listener instance.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 5 are found by id. Slots 0 to 2 are the card and the two buttons, whose tags
        // the constructor clears after mapping.
        sViewsWithIds.put(R.id.tvSyreRiaTitle, 3);
        sViewsWithIds.put(R.id.rescueMeIconImageView, 4);
        sViewsWithIds.put(R.id.tvSyreRiaMessage, 5);
    }

    public SyreRiaBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 6 covers slots 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SyreRiaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

                , (android.widget.Button) bindings[1]
                , (android.widget.Button) bindings[2]
                , (android.widget.ImageView) bindings[4]
                , (androidx.cardview.widget.CardView) bindings[0]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
        );
        this.primaryCtaButton.setTag(null);
        this.secondaryCtaButton.setTag(null);
        this.card.setTag(null);
        setRootTag(root);

        // Source ids 1 and 2 must match the cases in onClick. mCallback1 goes to primaryCtaButton,
        // mCallback2 to secondaryCtaButton.
        this.mCallback2 = new ClickHandler(this, 2);
        this.mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2 outright, so the -1 start value becomes the single bit that
            // executeBindings uses to attach listeners.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setClickHandler(@Nullable HomeActionHandler ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 marks a new view model. executeBindings checks only 0x2, so listeners are
            // not reattached; onClick reads this.mViewModel at click time instead.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only bit 0x2 attaches listeners, and only invalidateAll sets it, so the constructor's
        // call is what wires the buttons.
        if ((dirtyFlags & 0x2L) != 0) {
            this.primaryCtaButton.setOnClickListener(mCallback1);
            this.secondaryCtaButton.setOnClickListener(mCallback2);
        }
    }
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // An id other than 1 or 2, or a null handler, does nothing. Example: a click on
        // secondaryCtaButton arrives with id 2 and calls onSecondButtonClicked.
        switch(sourceId) {
            case 1:
            {
                // viewModel
                HomeActionHandler viewModel = this.mViewModel;
                // viewModel != null
                if (viewModel != null) {
                    viewModel.onFirstButtonClicked();
                }
                break;
            }
            case 2:
            {
                // viewModel
                HomeActionHandler viewModel = this.mViewModel;
                // viewModel != null
                if (viewModel != null) {
                    viewModel.onSecondButtonClicked();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only clickHandler is accepted. An object that is not a HomeActionHandler throws
        // ClassCastException at the cast.
        if (com.dormevio.android.dormevio.BR.clickHandler == variableId) {
            setClickHandler((HomeActionHandler) variable);
        } else {
            return false;
        }
        return true;
    }
}
