/*
 * Data-binding implementation for a layout whose ScrollView root wraps a LinearLayout that
 * includes three copies of a radio-option row, plus an email text, an error text and a next
 * button. The static tables tell mapBindings which of eight slots each view lands in, and the
 * constructor hands those slots to the parent binding class. A long of dirty bits records what
 * changed. invalidateAll sets the bit that fills the rows' titles and subtitles from string
 * resources, while change notifications from the rows set one bit each. executeBindings clears the
 * bits under a lock and applies them.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dormevio.android.dormevio.R;

public class SignInAccountBinding extends SignInAccountTypeFragmentBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ScrollView mboundView0;
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces it with bit 8. Bits
     * 1, 2 and 4 are set by the three local-field change handlers.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The three included rows sit inside slot 1, the LinearLayout, and map to slots 2, 3 and
        // 4. Slot 0 is the root, and slots 5 to 7 come from sViewsWithIds.
        sIncludes.setIncludes(1, new String[]{"fragment_sign_in_account_radio_button", "fragment_sign_in_account_radio_button", "fragment_sign_in_account_radio_button"}, new int[]{2, 3,
                4}, new int[]{R.layout.fragment_sign_in_account_radio_button, R.layout.fragment_sign_in_account_radio_button, R.layout.fragment_sign_in_account_radio_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.emailTextView, 5);
        sViewsWithIds.put(R.id.wrongEmail, 6);
        sViewsWithIds.put(R.id.nextButton, 7);
    }

    public SignInAccountBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SignInAccountBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable local fields, matching the three cases in
        // onFieldChange; the slot indexes here must agree with the static tables.
        super(bindingComponent, root, 3, (RadioOptionBinding) bindings[2], (LinearLayout) bindings[1], (RadioOptionBinding) bindings[3], (TextView) bindings[5], (RadioOptionBinding) bindings[4], (Button) bindings[7], (TextView) bindings[6]);
        this.setContainedBinding(this.aaMemberOption);
        this.contentLayout.setTag(null);
        this.setContainedBinding(this.bankMemberOption);
        this.setContainedBinding(this.insuranceMemberOption);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        // Sets bit 8 and invalidates all three rows so the first executeBindings fills every title
        // and subtitle.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.aaMemberOption.hasPendingBindings()) {
            return true;
        }
        if (this.bankMemberOption.hasPendingBindings()) {
            return true;
        }
        if (this.insuranceMemberOption.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        this.aaMemberOption.invalidateAll();
        this.bankMemberOption.invalidateAll();
        this.insuranceMemberOption.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onFirstRadioChanged((RadioOptionBinding) object, fieldId);
            }
            case 1: {
                return this.onSecondRadioChanged((RadioOptionBinding) object, fieldId);
            }
            case 2: {
                return this.onThirdRadioChanged((RadioOptionBinding) object, fieldId);
            }
        }
        return false;
    }

    private boolean onFirstRadioChanged(RadioOptionBinding radioOptionBinding, int fieldId) {
        // Only a notification with field id 0 marks a dirty bit; any other field id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSecondRadioChanged(RadioOptionBinding radioOptionBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onThirdRadioChanged(RadioOptionBinding radioOptionBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the flags under the lock means a change that arrives while bindings
        // run sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Bits 1, 2 and 4 are not tested here, so a row change only leads to that row's own
        // bindings running below.
        if ((dirtyFlags & 8L) != 0L) {
            this.aaMemberOption.setTitle(this.getRoot().getResources().getString(R.string.account_aa_membership_body));
            this.aaMemberOption.setSubtitle(this.getRoot().getResources().getString(R.string.i_have_aa_membership));
            this.bankMemberOption.setTitle(this.getRoot().getResources().getString(R.string.i_have_aa_cover_bank_body));
            this.bankMemberOption.setSubtitle(this.getRoot().getResources().getString(R.string.i_have_aa_cover_bank));
            this.insuranceMemberOption.setTitle(this.getRoot().getResources().getString(R.string.i_have_insurance_cover_body));
            this.insuranceMemberOption.setSubtitle(this.getRoot().getResources().getString(R.string.i_have_insurance_cover));
        }
        // The included bindings execute on every pass, even when no bit was set.
        ViewDataBinding.executeBindingsOn(this.aaMemberOption);
        ViewDataBinding.executeBindingsOn(this.bankMemberOption);
        ViewDataBinding.executeBindingsOn(this.insuranceMemberOption);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }
}
