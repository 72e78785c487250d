/*
 * Binds the accident-help screen layout, holding typed references to its two buttons, its toolbar
 * and five text views under a ConstraintLayout root. inflate creates the tree from
 * R.layout.activity_had_an_accident and passes it to bind. bind resolves each child by ID in order
 * and throws if any is absent. It can also be applied to a tree inflated elsewhere.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class HadAnAccidentBinding implements ViewBinding {
    @NonNull
    public final Button btnCallAccidentAssist;

    @NonNull
    public final Button btnReportAccidentOnline;

    /**
     * The view handed to bind, cast to ConstraintLayout; getRoot returns it and no public field
     * exposes it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialToolbar toolbarAccidentAssist;

    @NonNull
    public final TextView tvHadAccidentDes1;

    @NonNull
    public final TextView tvHadAccidentDes2;

    @NonNull
    public final TextView tvHadAccidentDes3;

    @NonNull
    public final TextView tvHadAccidentDes4;

    @NonNull
    public final TextView tvHadAccidentTitle;

    /**
     * Private, so only bind creates instances, after all eight child lookups have succeeded. The
     * five TextView parameters share one type, so their order here and in bind's call is all that
     * keeps, for example, tvHadAccidentDes2 and tvHadAccidentDes3 apart.
     */
    private HadAnAccidentBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull Button btnCallAccidentAssist, @NonNull Button btnReportAccidentOnline,
            @NonNull MaterialToolbar toolbarAccidentAssist, @NonNull TextView tvHadAccidentDes1,
            @NonNull TextView tvHadAccidentDes2, @NonNull TextView tvHadAccidentDes3,
            @NonNull TextView tvHadAccidentDes4, @NonNull TextView tvHadAccidentTitle) {
        this.rootLayout = rootLayout;
        this.btnCallAccidentAssist = btnCallAccidentAssist;
        this.btnReportAccidentOnline = btnReportAccidentOnline;
        this.toolbarAccidentAssist = toolbarAccidentAssist;
        this.tvHadAccidentDes1 = tvHadAccidentDes1;
        this.tvHadAccidentDes2 = tvHadAccidentDes2;
        this.tvHadAccidentDes3 = tvHadAccidentDes3;
        this.tvHadAccidentDes4 = tvHadAccidentDes4;
        this.tvHadAccidentTitle = tvHadAccidentTitle;
    }

    @NonNull
    public static HadAnAccidentBinding bind(@NonNull View rootView) {
        int id;
        // Any lookup returning null leaves this labeled block and reaches the throw with id still
        // set to the failing ID. The return inside is the only exit that does not throw.
        missingId: {
            id = R.id.btnCallAccidentAssist;
            Button btnCallAccidentAssist = ViewBindings.findChildViewById(rootView, id);
            if (btnCallAccidentAssist != null) {
                id = R.id.btnReportAccidentOnline;
                Button btnReportAccidentOnline = ViewBindings.findChildViewById(rootView, id);
                if (btnReportAccidentOnline != null) {
                    id = R.id.toolbarAccidentAssist;
                    MaterialToolbar toolbarAccidentAssist = ViewBindings.findChildViewById(rootView, id);
                    // The toolbar check breaks out directly instead of nesting. A null toolbar
                    // reaches the throw the same way as a null from any nested check.
                    if (toolbarAccidentAssist == null) {
                        break missingId;
                    }
                    id = R.id.tvHadAccidentDes1;
                    TextView tvHadAccidentDes1 = ViewBindings.findChildViewById(rootView, id);
                    if (tvHadAccidentDes1 != null) {
                        id = R.id.tvHadAccidentDes2;
                        TextView tvHadAccidentDes2 = ViewBindings.findChildViewById(rootView, id);
                        if (tvHadAccidentDes2 != null) {
                            id = R.id.tvHadAccidentDes3;
                            TextView tvHadAccidentDes3 = ViewBindings.findChildViewById(rootView, id);
                            if (tvHadAccidentDes3 != null) {
                                id = R.id.tvHadAccidentDes4;
                                TextView tvHadAccidentDes4 = ViewBindings.findChildViewById(rootView, id);
                                if (tvHadAccidentDes4 != null) {
                                    id = R.id.tvHadAccidentTitle;
                                    TextView tvHadAccidentTitle = ViewBindings.findChildViewById(rootView, id);
                                    if (tvHadAccidentTitle != null) {
                                        // The cast throws ClassCastException if the layout's root
                                        // is not a ConstraintLayout, and only after all child
                                        // views were found.
                                        return new HadAnAccidentBinding((ConstraintLayout) rootView,
                                                btnCallAccidentAssist, btnReportAccidentOnline,
                                                toolbarAccidentAssist, tvHadAccidentDes1,
                                                tvHadAccidentDes2, tvHadAccidentDes3,
                                                tvHadAccidentDes4, tvHadAccidentTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when one of the two button checks, or one of the nested checks after the
            // toolbar, found null.
            break missingId;
        }
        // getResourceName converts the failing ID into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static HadAnAccidentBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so no container layout parameters are applied and the
        // caller must add the root to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HadAnAccidentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached so the inflater returns this layout's root instead of parent.
        // Attachment, if requested, follows by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_had_an_accident, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
