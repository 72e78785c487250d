/*
 * Binds the two buttons of a LinearLayout to click handlers taken from a TrackDataViewModel.
 * setActivity stores the model and sets bit 0x1, invalidateAll sets bit 0x2, and both then request
 * a rebind. Later, executeBindings reads and clears the flags under the instance lock. If either
 * bit was set, it reads the primary and secondary sinks from the model and hands each one to
 * ViewUtils.setOnClickTextListener for its button. The flag word is the only state shared between
 * the setters and that binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dormevio.android.dormevio.ui.home.activities.TrackDataViewModel;
import com.dormevio.android.dormevio.utils.ViewUtils;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public class ActionButtonsBinding extends HomeActivityBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout root;
    @Nullable
    private final Button primaryButton;
    @Nullable
    private final Button secondaryButton;

    public ActionButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: slot 0 is the root layout, and slots 1 and 2 are
        // the buttons. Both lookup tables are null, so nothing beyond the tagged views is mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActionButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.root = (LinearLayout) bindings[0];
        // The tag is cleared once the view has been captured, so the view no longer carries the
        // marker that mapBindings read.
        this.root.setTag(null);
        this.primaryButton = (Button) bindings[1];
        this.primaryButton.setTag(null);
        this.secondaryButton = (Button) bindings[2];
        this.secondaryButton.setTag(null);
        setRootTag(root);
        // Makes the first pass bind both buttons even if setActivity is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, so a pending 0x1 is replaced. That does no harm
                // because executeBindings tests both bits together with the 0x3 mask.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 14 is accepted. Any other id leaves the binding untouched and returns
        // false. A value that is not a TrackDataViewModel fails the cast with ClassCastException.
        if (14 == variableId) {
            setActivity((TrackDataViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable TrackDataViewModel Activity) {
        this.mActivity = Activity;
        synchronized(this) {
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
            // The flags are read and cleared together under the lock. A setActivity that arrives
            // during this pass then sets fresh bits and triggers another rebind instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
                Function1<String, Unit> activityPrimarySink = null;
                Function1<String, Unit> activitySecondarySink = null;
                boolean activityJavaLangObjectNull = false;
                TrackDataViewModel activity = mActivity;



                activityJavaLangObjectNull = (activity) != (null);
                // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 is nonzero. With a
                // model present, both sinks are read. With no model, both stay null, and null is
                // what reaches the buttons.
                if ((dirtyFlags & 0x3L) != 0 && activityJavaLangObjectNull) {



                    activityPrimarySink = activity.getPrimarySink();
                    activitySecondarySink = activity.getSecondarySink();
                }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewUtils.setOnClickTextListener(this.primaryButton, activityPrimarySink);
            ViewUtils.setOnClickTextListener(this.secondaryButton, activitySecondarySink);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
