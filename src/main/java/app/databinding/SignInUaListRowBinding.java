/*
 * Holds typed references to one card row of the fragment_sign_in_ua_list_row layout. Its CardView
 * root doubles as cardContainer and holds an ImageView, an inner CardView and four TextViews. The
 * inflate method inflates without attaching, optionally adds the row to parent, and calls bind.
 * bind casts the root and then resolves six children in a fixed order, throwing on the first one
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe
 * references to its views.
 */
public final class SignInUaListRowBinding implements ViewBinding {
    /**
     * bind casts the same root into both this field and cardContainer.
     */
    @NonNull
    private final CardView rootView;

    /**
     * Always identical to rootView; it comes from a cast of the root, not from a lookup.
     */
    @NonNull
    public final CardView cardContainer;

    /**
     * Resolved from R.id.card_view even though the view is an ImageView.
     */
    @NonNull
    public final ImageView cardImage;

    /**
     * A second CardView, found by the ID cardViewLayout below the root and separate from it.
     */
    @NonNull
    public final CardView cardViewLayout;

    @NonNull
    public final TextView memberNo;

    @NonNull
    public final TextView nameOrReg;

    @NonNull
    public final TextView state;

    @NonNull
    public final TextView type;

    private SignInUaListRowBinding(@NonNull CardView rootView,
            @NonNull CardView cardContainer, @NonNull ImageView cardImage,
            @NonNull CardView cardViewLayout, @NonNull TextView memberNo,
            @NonNull TextView nameOrReg, @NonNull TextView state, @NonNull TextView type) {
        this.rootView = rootView;
        this.cardContainer = cardContainer;
        this.cardImage = cardImage;
        this.cardViewLayout = cardViewLayout;
        this.memberNo = memberNo;
        this.nameOrReg = nameOrReg;
        this.state = state;
        this.type = type;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static SignInUaListRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach set to false returns the row's own root for bind. A non-null parent still gives
        // it layout params suited to that parent.
        View root = inflater.inflate(R.layout.fragment_sign_in_ua_list_row, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SignInUaListRowBinding bind(@NonNull View rootView) {
        int id;
        // Six lookups follow: card_view, cardViewLayout, member_no, nameOrReg, state, type. Any
        // failure breaks out with id still naming that view.
        missingId: {
            // Cast rather than looked up, so it is never reported missing. A root that is not a
            // CardView throws ClassCastException here.
            CardView cardContainer = (CardView) rootView;

            id = R.id.card_view;
            ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
            if (cardImage == null) {
                break missingId;
            }

            id = R.id.cardViewLayout;
            CardView cardViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardViewLayout == null) {
                break missingId;
            }

            id = R.id.member_no;
            TextView memberNo = ViewBindings.findChildViewById(rootView, id);
            if (memberNo == null) {
                break missingId;
            }

            id = R.id.nameOrReg;
            TextView nameOrReg = ViewBindings.findChildViewById(rootView, id);
            if (nameOrReg == null) {
                break missingId;
            }

            // state and type are separate IDs; a row missing both reports state, because it is
            // checked first.
            id = R.id.state;
            TextView state = ViewBindings.findChildViewById(rootView, id);
            if (state == null) {
                break missingId;
            }

            id = R.id.type;
            TextView type = ViewBindings.findChildViewById(rootView, id);
            if (type == null) {
                break missingId;
            }

            // Passes the root twice, as the root and as cardContainer.
            return new SignInUaListRowBinding((CardView) rootView, cardContainer, cardImage,
                    cardViewLayout, memberNo, nameOrReg, state, type);
        }
        // For example, a row without member_no ends here with id equal to R.id.member_no, whose
        // package:type/entry name completes the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
