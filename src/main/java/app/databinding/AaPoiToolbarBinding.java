/*
 * Wraps an inflated layout whose root is a Toolbar and gives typed access to its five child views.
 * inflate builds the view tree and then calls bind, which looks each required child up by id and
 * either returns a binding holding all of them or throws naming the first id it could not find.
 * Every field is final, so a binding stays tied to the one tree it was made from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class AaPoiToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final ImageView glassIcon;

  @NonNull
  public final RelativeLayout iconLayout;

  @NonNull
  public final AutoCompleteTextView searchText;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind, after each view has been found non-null.
   */
  private AaPoiToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView clearText,
      @NonNull ImageView glassIcon, @NonNull RelativeLayout iconLayout,
      @NonNull AutoCompleteTextView searchText, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.clearText = clearText;
    this.glassIcon = glassIcon;
    this.iconLayout = iconLayout;
    this.searchText = searchText;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  /**
   * parent goes to the inflater only so the root gets layout params suited to it; attaching
   * happens afterwards through addView. parent must be non-null when attachToParent is true, or
   * addView throws NullPointerException.
   */
  @NonNull
  public static AaPoiToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.dormevio.android.dormevio.R.layout.aa_poi_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AaPoiToolbarBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break out of the labeled block it still names the
    // view that was missing.
    int id;
    missingId: {
      id = R.id.clear_text;
      ImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = com.dormevio.android.dormevio.R.id.glass_icon;
      ImageView glassIcon = ViewBindings.findChildViewById(rootView, id);
      if (glassIcon == null) {
        break missingId;
      }

      id = com.dormevio.android.dormevio.R.id.icon_layout;
      RelativeLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = com.dormevio.android.dormevio.R.id.search_text;
      AutoCompleteTextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = com.dormevio.android.dormevio.R.id.tool_bar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root itself is cast, not looked up; a root that is not a Toolbar fails here with
      // ClassCastException instead of the missing-view message.
      return new AaPoiToolbarBinding((Toolbar) rootView, clearText, glassIcon, iconLayout,
          searchText, toolbarTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
