/*
 * Holds typed references to the views of the fragment_sign_in_ua_list layout: a ConstraintLayout
 * root with a RecyclerView list and title and subtitle TextViews. The inflate method inflates
 * without attaching, optionally adds the root to parent, and hands it to bind. bind resolves list,
 * subtitle and title in that order, throwing on the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe
 * references to its views.
 */
public final class FragmentSignInUaListBinding implements ViewBinding {
    /**
     * bind casts the root to ConstraintLayout, so a differently typed root throws
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Resolved from R.id.list.
     */
    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private FragmentSignInUaListBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView list, @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.list = list;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSignInUaListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach set to false makes the inflater return the layout root rather than parent; bind
        // needs that root. parent may be null.
        View root = inflater.inflate(R.layout.fragment_sign_in_ua_list, parent, false);
        // attachToParent must be false when parent is null, because addView is called on parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSignInUaListBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still naming the missing view. The constructor is
        // then skipped and the throw runs.
        missingId: {
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            // title is looked up last, so a layout missing both subtitle and title reports
            // subtitle.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new FragmentSignInUaListBinding((ConstraintLayout) rootView, list, subtitle,
                    title);
        }
        // Converts the failing ID to its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
