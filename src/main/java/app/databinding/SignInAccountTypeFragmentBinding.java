/*
 * Abstract data-binding base for the sign-in account type layout. It exposes three
 * RadioOptionBinding option rows, a content layout, an email text, a next button and a change
 * email text. Instances come from inflate(), which lets ViewDataBinding.inflateInternal inflate
 * fragment_sign_in_account_type and create the concrete binding, then casts the result to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dormevio.android.dormevio.R;

public abstract class SignInAccountTypeFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RadioOptionBinding aaMemberOption;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RadioOptionBinding bankMemberOption;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final RadioOptionBinding insuranceMemberOption;

    @NonNull
    public final Button nextButton;
    @NonNull
    public final TextView changeEmailButton;

    /**
     * Parameter names differ from the fields they fill: cardRow goes to aaMemberOption, firstRow
     * to bankMemberOption, titleText to emailText, secondRow to insuranceMemberOption,
     * continueButton to nextButton and descriptionText to changeEmailButton.
     */
    protected SignInAccountTypeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RadioOptionBinding cardRow
        , LinearLayout contentLayout
        , RadioOptionBinding firstRow
        , TextView titleText
        , RadioOptionBinding secondRow
        , Button continueButton
        , TextView descriptionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aaMemberOption = cardRow;
        this.contentLayout = contentLayout;
        this.bankMemberOption = firstRow;
        this.emailText = titleText;
        this.insuranceMemberOption = secondRow;
        this.nextButton = continueButton;
        this.changeEmailButton = descriptionText;
    }

    @NonNull
    public static SignInAccountTypeFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes whatever default DataBindingComponent DataBindingUtil holds, which is null unless
        // one has been set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SignInAccountTypeFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast throws ClassCastException if the binding created for this layout is not a
        // subtype of this class.
        return (SignInAccountTypeFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sign_in_account_type, root, attachToRoot, component);
    }
}
