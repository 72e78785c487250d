/*
 * Binds the vehicle fault detail screen, whose CoordinatorLayout root holds a toolbar, a fault
 * icon, name and code, three heading and body text pairs, three buttons and a secondary icon
 * container. The one-argument inflate delegates with no parent. Every inflate path ends in bind,
 * which resolves fourteen children one after another, stops at the first absent one to report its
 * resource name, and otherwise fills every field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class VehicleFaultDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView body1;

  @NonNull
  public final TextView body2;

  @NonNull
  public final TextView body3;

  /**
   * coordinator is the root view itself, so this field and getRoot return the same object.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final Button cta1;

  @NonNull
  public final Button cta2;

  @NonNull
  public final Button cta3;

  @NonNull
  public final TextView faultCode;

  @NonNull
  public final ImageView faultIcon;

  @NonNull
  public final TextView faultName;

  @NonNull
  public final TextView heading1;

  @NonNull
  public final TextView heading2;

  @NonNull
  public final TextView heading3;

  @NonNull
  public final LinearLayout secondaryIcon;

  /**
   * The field is named toolBar, but bind finds it under R.id.toolbar in lowercase, so the layout
   * must keep that id.
   */
  @NonNull
  public final MaterialToolbar toolBar;

  private VehicleFaultDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView body1,
      @NonNull TextView body2, @NonNull TextView body3, @NonNull CoordinatorLayout coordinator,
      @NonNull Button cta1, @NonNull Button cta2, @NonNull Button cta3,
      @NonNull TextView faultCode, @NonNull ImageView faultIcon, @NonNull TextView faultName,
      @NonNull TextView heading1, @NonNull TextView heading2, @NonNull TextView heading3,
      @NonNull LinearLayout secondaryIcon, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.body1 = body1;
    this.body2 = body2;
    this.body3 = body3;
    this.coordinator = coordinator;
    this.cta1 = cta1;
    this.cta2 = cta2;
    this.cta3 = cta3;
    this.faultCode = faultCode;
    this.faultIcon = faultIcon;
    this.faultName = faultName;
    this.heading1 = heading1;
    this.heading2 = heading2;
    this.heading3 = heading3;
    this.secondaryIcon = secondaryIcon;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleFaultDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the returned root has no parent and no
    // parent-derived layout params; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleFaultDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the CoordinatorLayout root itself rather than
    // parent, which is what bind casts.
    View root = inflater.inflate(R.layout.activity_vehicle_fault_detail, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleFaultDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if body3TextView and toolbar are both
      // absent, the message names body3TextView.
      id = R.id.body1TextView;
      TextView body1 = ViewBindings.findChildViewById(rootView, id);
      if (body1 == null) {
        break missingId;
      }

      id = R.id.body2TextView;
      TextView body2 = ViewBindings.findChildViewById(rootView, id);
      if (body2 == null) {
        break missingId;
      }

      id = R.id.body3TextView;
      TextView body3 = ViewBindings.findChildViewById(rootView, id);
      if (body3 == null) {
        break missingId;
      }

      // No lookup is needed because the root is the coordinator; this cast throws
      // ClassCastException before any button lookup if the root is another type.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.cta1Button;
      Button cta1 = ViewBindings.findChildViewById(rootView, id);
      if (cta1 == null) {
        break missingId;
      }

      id = R.id.cta2Button;
      Button cta2 = ViewBindings.findChildViewById(rootView, id);
      if (cta2 == null) {
        break missingId;
      }

      id = R.id.cta3Button;
      Button cta3 = ViewBindings.findChildViewById(rootView, id);
      if (cta3 == null) {
        break missingId;
      }

      id = R.id.faultCodeTextView;
      TextView faultCode = ViewBindings.findChildViewById(rootView, id);
      if (faultCode == null) {
        break missingId;
      }

      id = R.id.faultIconImageView;
      ImageView faultIcon = ViewBindings.findChildViewById(rootView, id);
      if (faultIcon == null) {
        break missingId;
      }

      id = R.id.faultNameTextView;
      TextView faultName = ViewBindings.findChildViewById(rootView, id);
      if (faultName == null) {
        break missingId;
      }

      id = R.id.heading1TextView;
      TextView heading1 = ViewBindings.findChildViewById(rootView, id);
      if (heading1 == null) {
        break missingId;
      }

      id = R.id.heading2TextView;
      TextView heading2 = ViewBindings.findChildViewById(rootView, id);
      if (heading2 == null) {
        break missingId;
      }

      id = R.id.heading3TextView;
      TextView heading3 = ViewBindings.findChildViewById(rootView, id);
      if (heading3 == null) {
        break missingId;
      }

      id = R.id.secondaryIconView;
      LinearLayout secondaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondaryIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // rootView appears twice, as the root and as coordinator; the arguments must follow the
      // constructor's parameter order exactly, because many neighbouring parameters share a type
      // and a swap would still compile.
      return new VehicleFaultDetailBinding((CoordinatorLayout) rootView, body1, body2, body3,
          coordinator, cta1, cta2, cta3, faultCode, faultIcon, faultName, heading1, heading2,
          heading3, secondaryIcon, toolBar);
    }
    // Reached only after a break, when id names the missing view that was looked up last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
