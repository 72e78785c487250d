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

/**
 * Base binding for the account type sign-in layout, holding three option rows, text views and a
 * continue button.
 */
public abstract class SignInAccountTypeFragmentBinding extends ViewDataBinding {
    @Nullable
    public final RadioOptionBinding cardRow;
    @Nullable
    public final LinearLayout contentLayout;
    @Nullable
    public final RadioOptionBinding firstRow;
    @Nullable
    public final TextView titleText;
    @Nullable
    public final RadioOptionBinding secondRow;

    @Nullable
    public final Button continueButton;
    @Nullable
    public final TextView descriptionText;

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
        this.cardRow = cardRow;
        this.contentLayout = contentLayout;
        this.firstRow = firstRow;
        this.titleText = titleText;
        this.secondRow = secondRow;
        this.continueButton = continueButton;
        this.descriptionText = descriptionText;
    }

    @NonNull
    public static SignInAccountTypeFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the component registered as default with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SignInAccountTypeFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only while this layout's binding class is a subclass of this type.
        return (SignInAccountTypeFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sign_in_account_type, root, attachToRoot, component);
    }
}
