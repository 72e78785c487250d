/*
 * Base for a data-bound card layout. It keeps the card, icon and title views in final fields and
 * leaves to subclasses how a POIUIUpdate is applied to them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.dormevio.android.dormevio.ui.home.activities.HomeViewModel;

public abstract class AbstractCardBinding extends ViewDataBinding {


    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final CardView cardView;

    /**
     * Model last given to setViewModel. It is protected so that subclasses can read it when they
     * bind.
     */
    protected HomeViewModel.POIUIUpdate viewModel;

    /**
     * Passes the component, root and number of observed fields on to ViewDataBinding, then stores
     * the three views once.
     */
    protected AbstractCardBinding(Object component, View root, int localFieldCount, CardView cardView, ImageView iconImageView, TextView titleTextView) {
        super(component, root, localFieldCount);
        this.cardView = cardView;
        this.iconImageView = iconImageView;
        this.titleTextView = titleTextView;

    }

    public abstract void setViewModel(HomeViewModel.POIUIUpdate vm);

}
