/*
 * Binds a small row layout with a LinearLayout root and two address text views. bind finds both
 * text views by id, uses the root itself as rowLayout, and hands everything to the private
 * constructor, so rootView and rowLayout are the same object. inflate inflates the row detached,
 * optionally adds it to parent, and then calls bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SiteRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addressSite;

  /**
   * Same object as rootView: bind assigns the root itself here rather than searching for it.
   */
  @NonNull
  public final LinearLayout rowLayout;

  private SiteRowBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull TextView addressSite, @NonNull LinearLayout rowLayout) {
    this.rootView = rootView;
    this.address = address;
    this.addressSite = addressSite;
    this.rowLayout = rowLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the row still gets layout parameters from parent. When attachToParent
    // is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_benefits_site_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id follows each lookup, so if address_site is missing while address is present, id is left
    // at address_site's id and the message names it.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_site;
      TextView addressSite = ViewBindings.findChildViewById(rootView, id);
      if (addressSite == null) {
        break missingId;
      }

      // The cast runs only after both text views are found; a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout rowLayout = (LinearLayout) rootView;

      return new SiteRowBinding((LinearLayout) rootView, address, addressSite, rowLayout);
    }
    // Converts the remembered id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
