/*
 * Binds the help screen layout: a LinearLayout root with a toolbar, a scroll view, a container and
 * one help button. inflate builds the tree from R.layout.activity_myaa_help and passes it to bind.
 * bind finds the four children by ID, throws naming the first absent one, and casts the root for
 * getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class MyaaHelpBinding implements ViewBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final Button help;

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Looked up under R.id.tool_bar, an ID spelled differently from the field, so renaming either
     * one means updating bind too.
     */
    @NonNull
    public final MaterialToolbar toolBar;

    private MyaaHelpBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout container,
            @NonNull Button help, @NonNull NestedScrollView scrollView,
            @NonNull MaterialToolbar toolBar) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.help = help;
        this.scrollView = scrollView;
        this.toolBar = toolBar;
    }

    @NonNull
    public static MyaaHelpBinding bind(@NonNull View rootView) {
        int id;
        // A null from any of the four lookups falls out of the nested ifs to the break below,
        // leaving id at the failing lookup for the message.
        missingId: {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = R.id.help;
                Button help = ViewBindings.findChildViewById(rootView, id);
                if (help != null) {
                    id = R.id.scrollView;
                    NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                    if (scrollView != null) {
                        id = R.id.tool_bar;
                        MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
                        if (toolBar != null) {
                            // The root must be a LinearLayout; otherwise this cast throws
                            // ClassCastException once all four children have been found.
                            return new MyaaHelpBinding((LinearLayout) rootView, container, help,
                                    scrollView, toolBar);
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the failing ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MyaaHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyaaHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the inflater returns the layout's own root. parent, when given,
        // only shapes the root's layout parameters until the addView below, which needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_myaa_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
