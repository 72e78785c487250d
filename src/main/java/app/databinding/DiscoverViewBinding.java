/*
 * Gives typed access to the discover layout: its root LinearLayout, a RecyclerView list and a text
 * view. inflate() inflates the layout and passes it to bind(), which requires both children and
 * throws a NullPointerException naming the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class DiscoverViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final RecyclerView discoverList;

  @NonNull
  public final TextView discoverText;

  private DiscoverViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerLayout,
      @NonNull RecyclerView discoverList, @NonNull TextView discoverText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.discoverList = discoverList;
    this.discoverText = discoverText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the attachToParent flag is applied by the explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.aa_discover_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverViewBinding bind(@NonNull View rootView) {
    // Cast before the labelled block, so a root of the wrong type fails with ClassCastException
    // before any child is looked up. containerLayout and rootView end up as the same object.
    LinearLayout containerLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.discover_list;
      RecyclerView discoverList = ViewBindings.findChildViewById(rootView, id);
      if (discoverList == null) {
        break missingId;
      }

      // Only reached once discover_list was found, so when both children are missing the error
      // names discover_list.
      id = R.id.discoverText;
      TextView discoverText = ViewBindings.findChildViewById(rootView, id);
      if (discoverText == null) {
        break missingId;
      }

      return new DiscoverViewBinding((LinearLayout) rootView, containerLayout, discoverList,
          discoverText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
