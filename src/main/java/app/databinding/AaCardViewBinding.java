/*
 * Binds the back and front halves of a card, each through its own nested binding, to a layout
 * inflated straight into a caller's parent. inflate attaches the layout to that parent and passes
 * the parent to bind, so the parent becomes the binding's root. bind then finds both halves by ID
 * and throws on the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class AaCardViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final CardBackBinding cardBack;

    @NonNull
    public final CardFrontBinding cardFront;

    private AaCardViewBinding(@NonNull View rootView, @NonNull CardBackBinding cardBack,
            @NonNull CardFrontBinding cardFront) {
        this.rootView = rootView;
        this.cardBack = cardBack;
        this.cardFront = cardFront;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AaCardViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout to parent, so bind receives parent and
        // searches all of its children, not only the inflated ones.
        inflater.inflate(R.layout.aa_card_view, parent);
        return bind(parent);
    }

    @NonNull
    public static AaCardViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cardBack;
            View cardBack = ViewBindings.findChildViewById(rootView, id);
            if (cardBack == null) {
                break missingId;
            }
            // Binding the back here, before the front is looked up, means a view missing inside
            // the back half throws from CardBackBinding.bind first.
            CardBackBinding binding_cardBack = CardBackBinding.bind(cardBack);

            id = R.id.cardFront;
            View cardFront = ViewBindings.findChildViewById(rootView, id);
            if (cardFront == null) {
                break missingId;
            }
            CardFrontBinding binding_cardFront = CardFrontBinding.bind(cardFront);

            return new AaCardViewBinding(rootView, binding_cardBack, binding_cardFront);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
