/*
 * Binds a recent-place row, made of a bookmark image and a name text, under a LinearLayout root.
 * inflate makes the row unattached, adds it to parent only when attachToParent is true, and hands
 * the root to bind. bind looks up the bookmark and then the name, and throws naming the first
 * absent ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class RecentPlaceRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView recentPlaceBookmark;

    @NonNull
    public final TextView recentPlaceName;

    private RecentPlaceRowBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView recentPlaceBookmark, @NonNull TextView recentPlaceName) {
        this.rootView = rootView;
        this.recentPlaceBookmark = recentPlaceBookmark;
        this.recentPlaceName = recentPlaceName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecentPlaceRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets it supply layout params without attaching, so the
        // returned root is always the row itself.
        View root = inflater.inflate(R.layout.search_recent_place_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecentPlaceRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The bookmark is checked first; if it is missing, the name is never looked up and
            // only the bookmark's ID appears in the message.
            id = R.id.recent_place_bookmark;
            ImageView recentPlaceBookmark = ViewBindings.findChildViewById(rootView, id);
            if (recentPlaceBookmark == null) {
                break missingId;
            }

            id = R.id.recent_place_name;
            TextView recentPlaceName = ViewBindings.findChildViewById(rootView, id);
            if (recentPlaceName == null) {
                break missingId;
            }

            // Cast to LinearLayout after both lookups; any other root type throws
            // ClassCastException.
            return new RecentPlaceRowBinding((LinearLayout) rootView, recentPlaceBookmark,
                    recentPlaceName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
