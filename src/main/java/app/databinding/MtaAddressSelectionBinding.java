/*
 * Declares the typed views of the address-selection fragment layout for data binding, including a
 * nested MtaAddressBinding for an included layout. The class is abstract. Both inflate methods end
 * in ViewDataBinding.inflateInternal with R.layout.fragment_mta_address_selection, which builds
 * the binding; the two differ only in which binding component is supplied.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.dormevio.android.dormevio.R;

public abstract class MtaAddressSelectionBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final MaterialCardView firstCard;

    @NonNull
    public final TextView firstTextView;

    /**
     * A binding of its own rather than a single view, so the included layout's children are
     * reached through its fields.
     */
    @NonNull
    public final MtaAddressBinding includedLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final MaterialCardView secondCard;

    @NonNull
    public final TextView secondTextView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    /**
     * The parameter order differs from the field order and places several same-typed views side by
     * side: four TextViews from textView2 to textView5, two Buttons and two MaterialCardViews.
     * Only their position in the caller's argument list keeps each in the right field.
     */
    protected MtaAddressSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView firstTextView, MaterialCardView firstCard, TextView secondTextView,
            Button primaryButton, Button secondaryButton, ConstraintLayout contentLayout,
            NestedScrollView scrollView, ImageView imageView, MaterialCardView secondCard,
            RecyclerView recyclerView, MtaAddressBinding includedLayout,
            TextView textView2, TextView textView3, TextView textView4, TextView textView5,
            MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstTextView = firstTextView;
        this.firstCard = firstCard;
        this.secondTextView = secondTextView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.imageView = imageView;
        this.secondCard = secondCard;
        this.recyclerView = recyclerView;
        this.includedLayout = includedLayout;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.toolbar = toolbar;
    }

    /**
     * Delegates to the four-argument overload with DataBindingUtil's default component, so callers
     * need not pass one.
     */
    @NonNull
    public static MtaAddressSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Kept for callers that pass an explicit component. Unlike the view-binding classes,
     * attachToRoot is handed straight to the inflater instead of being handled by a manual
     * addView.
     */
    @NonNull
    @Deprecated
    public static MtaAddressSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The generic result of inflateInternal is returned as MtaAddressSelectionBinding, so it
        // is cast to this type on return.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mta_address_selection, root, attachToRoot, component);
    }
}
