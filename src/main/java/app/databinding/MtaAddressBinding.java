/*
 * Wraps the aa_mta_spinner_drop_down layout, which holds a single text view under a
 * ConstraintLayout root. inflate builds the view detached, attaches it on request and passes it to
 * bind. bind throws NullPointerException naming the MtaAddressTextView resource when that child is
 * absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MtaAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mtaAddressTextView;

  private MtaAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mtaAddressTextView) {
    this.rootView = rootView;
    this.mtaAddressTextView = mtaAddressTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtaAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root rather than parent. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.aa_mta_spinner_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtaAddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.MtaAddressTextView;
      TextView mtaAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (mtaAddressTextView == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout for this cast to succeed.
      return new MtaAddressBinding((ConstraintLayout) rootView, mtaAddressTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
