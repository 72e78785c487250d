/*
 * Binds the views of a RelativeLayout-rooted layout to the fields declared by
 * BreakdownSubmitBinding, using the data binding library instead of single id lookups. A static
 * table maps each view id to an array slot. The public constructor has mapBindings walk the tree
 * and fill that array, and the private constructor casts the slots and passes them to the
 * superclass constructor in a fixed order. The class declares no variables and observes no fields,
 * so its binding pass only clears the dirty flag. invalidateAll, hasPendingBindings and
 * executeBindings share that flag under a lock on this object.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class MembershipDetailsBinding extends BreakdownSubmitBinding  {

    /**
     * Null, so mapBindings builds no nested bindings for included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once in the static block below and only read afterwards. Views outside this table,
     * other than the root, get no slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so indices
        // start at 1. The count passed to mapBindings (52) must stay one above the highest index
        // here (51).
        sViewsWithIds = new SparseIntArray();
        // Example: slot 1 holds the toolBar view, which the private constructor reads as
        // bindings[1] and casts to its toolbar class.
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.toolBar, 1);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.submitButton, 2);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.scrollView, 3);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.membershipTypeLayout, 4);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.membership_details_header, 5);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.coverRadioGroup, 6);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.aaMemberRadioButton, 7);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.aaBankMemberRadioButton, 8);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.membershipErrorTextView, 9);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.aa_bank_member_layout, 10);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.sortCodeTextView, 11);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.sortCodeLayout, 12);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.sortCodeEditText, 13);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.sortCodeEditButton, 14);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.accountNumberTextView, 15);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.accountNumberLayout, 16);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.accountNumberEditText, 17);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.accountNumberEditButton, 18);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.title, 19);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.title_message, 20);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.signedOut, 21);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.titleRadioGroup, 22);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.mrRadioButton, 23);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.mrsRadioButton, 24);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.missRadioButton, 25);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.msRadioButton, 26);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.titleErrorTextView, 27);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.firstNameLayout, 28);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.firstNameEditText, 29);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.firstNameEditButton, 30);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.lastNameLayout, 31);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.lastNameEditText, 32);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.lastNameEditButton, 33);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.postcodeLayout, 34);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.postcodeEditText, 35);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.postcodeEditButton, 36);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.phoneTextInputLayout, 37);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.currentNumberTextView, 38);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.editButton, 39);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.vehicleTitleTextView, 40);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.vehicleTextView, 41);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.fault_title, 42);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.faultNameTextView, 43);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.locationTitleTextView, 44);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.locationTextView, 45);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.notesRow, 46);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.notesTitleTextView, 47);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.notesTextView, 48);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.syreRiaMessage, 49);
        // Slots 50 and 51 are both cast to the same progress view class in the private
        // constructor.
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.progressBar, 50);
        sViewsWithIds.put(com.dormevio.android.dormevio.R.id.progressView2, 51);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootView;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Public entry for a root that is already inflated. mapBindings walks that tree once, and the
     * resulting array goes straight to the private constructor.
     */
    public MembershipDetailsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 52 slots: index 0 for the root plus the 51 views mapped in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    /**
     * Reads each slot by index and casts it. If the layout puts another view type at an index, the
     * cast throws ClassCastException here. Every slot from 1 to 51 is passed on exactly once, in
     * the superclass's parameter order rather than by index.
     */
    private MembershipDetailsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the number of locally observed fields; none are tracked, so onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[7]
            , (com.google.android.material.chip.Chip) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RadioGroup) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[38]
            , (com.google.android.material.chip.Chip) bindings[39]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[42]
            , (com.google.android.material.chip.Chip) bindings[30]
            , (com.google.android.material.textfield.TextInputEditText) bindings[29]
            , (com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout) bindings[28]
            , (com.google.android.material.chip.Chip) bindings[33]
            , (com.google.android.material.textfield.TextInputEditText) bindings[32]
            , (com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout) bindings[31]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RadioButton) bindings[25]
            , (android.widget.RadioButton) bindings[23]
            , (android.widget.RadioButton) bindings[24]
            , (android.widget.RadioButton) bindings[26]
            , (android.widget.TableRow) bindings[46]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[47]
            , (com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout) bindings[37]
            , (com.google.android.material.chip.Chip) bindings[36]
            , (com.google.android.material.textfield.TextInputEditText) bindings[35]
            , (com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout) bindings[34]
            , (com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView) bindings[50]
            , (com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView) bindings[51]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[49]
            , (com.google.android.material.chip.Chip) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[20]
            , (android.widget.RadioGroup) bindings[22]
            , (com.dormevio.android.dormevio.ui.common.views.AABreakdownToolbar) bindings[1]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[40]
            );
        // Slot 0 is the root, which mapBindings fills from the view passed in.
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag, which the layout used to mark the root for mapBindings.
        this.rootView.setTag(null);
        // Stores this binding on the root view, so the library can later return this same binding
        // for that view, as DataBindingUtil.getBinding does.
        setRootTag(root);
        // Marks the binding dirty and schedules its first pass.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1 with a single bit; any nonzero value counts as pending.
                this.mDirtyFlags = 0x2L;
        }
        // Called outside the lock; schedules a later binding pass instead of binding at once.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings clears the flags; read
            // under the same lock as the writes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no change to react to and no rebind is
        // requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No data is bound; the pass only resets the flags so hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every variable id, so any value passed here is ignored and not stored.
        return false;
    }
}
