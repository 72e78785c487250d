/*
 * Binds the views of the breakdown fault dialog layout into typed fields: inflate builds the view
 * tree and hands its root to bind, which looks up each required child by id and passes the results
 * to the private constructor. The root is a FrameLayout and the five children are a cancel button,
 * a RecyclerView, two text views and a LinearLayout. If any of these children is absent, bind
 * throws a NullPointerException naming that id, and no binding object is built.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BreakdownFaultDialogBinding implements ViewBinding {
  @NonNull
  public final Button cancel;

  @NonNull
  public final RecyclerView faults;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  private final FrameLayout root;

  private BreakdownFaultDialogBinding(@NonNull FrameLayout root, @NonNull Button cancel,
      @NonNull RecyclerView faults, @NonNull TextView subTitle, @NonNull TextView title,
      @NonNull LinearLayout topLayout) {
    this.root = root;
    this.cancel = cancel;
    this.faults = faults;
    this.subTitle = subTitle;
    this.title = title;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BreakdownFaultDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params for the root and the root is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreakdownFaultDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attaching is done by
    // hand below, and a true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_breakdown_fault_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreakdownFaultDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.faults;
      RecyclerView faults = ViewBindings.findChildViewById(rootView, id);
      if (faults == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      // The field is named topLayout but the layout id it reads is top.
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      return new BreakdownFaultDialogBinding((FrameLayout) rootView, cancel, faults, subTitle,
          title, topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
