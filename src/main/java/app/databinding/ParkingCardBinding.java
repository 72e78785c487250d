/*
 * Binds a parking card whose CardView root holds an address, an icon, a toolbar and a
 * remaining-time text. inflate creates the card unattached, optionally adds it to parent, and
 * calls bind. bind casts the root first, then looks up four children in order and throws a
 * NullPointerException naming the first absent ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class ParkingCardBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Same object as the root returned by getRoot, not a separate child; both are set from
     * rootView.
     */
    @NonNull
    public final CardView parkingCard;

    @NonNull
    public final TextView parkingAddress;

    @NonNull
    public final ImageView parkingIcon;

    @NonNull
    public final Toolbar parkingToolbar;

    @NonNull
    public final TextView remainingTime;

    private ParkingCardBinding(@NonNull CardView rootView, @NonNull CardView parkingCard,
            @NonNull TextView parkingAddress, @NonNull ImageView parkingIcon,
            @NonNull Toolbar parkingToolbar, @NonNull TextView remainingTime) {
        this.rootView = rootView;
        this.parkingCard = parkingCard;
        this.parkingAddress = parkingAddress;
        this.parkingIcon = parkingIcon;
        this.parkingToolbar = parkingToolbar;
        this.remainingTime = remainingTime;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ParkingCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_home_parking_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ParkingCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast comes before any lookup, so a root that is not a CardView throws
            // ClassCastException at once, before id is assigned and without reaching the
            // resource-name message.
            CardView parkingCard = (CardView) rootView;

            id = R.id.parkingAddressTextView;
            TextView parkingAddress = ViewBindings.findChildViewById(rootView, id);
            if (parkingAddress == null) {
                break missingId;
            }

            id = R.id.parking_icon;
            ImageView parkingIcon = ViewBindings.findChildViewById(rootView, id);
            if (parkingIcon == null) {
                break missingId;
            }

            id = R.id.parkingToolbar;
            // The result is assigned to the AndroidX Toolbar type, so a platform
            // android.widget.Toolbar with this ID fails here with ClassCastException.
            Toolbar parkingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (parkingToolbar == null) {
                break missingId;
            }

            id = R.id.remainingTimeTextView;
            TextView remainingTime = ViewBindings.findChildViewById(rootView, id);
            if (remainingTime == null) {
                break missingId;
            }

            // rootView is cast again here; it passes because the earlier cast already succeeded.
            return new ParkingCardBinding((CardView) rootView, parkingCard, parkingAddress,
                    parkingIcon, parkingToolbar, remainingTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
