/*
 * Binds the vehicle_crop_photo_activity layout, rooted at a LinearLayout, to its crop-screen
 * views. These are delete and take-photo buttons, a CropFrameView, a TouchImageView and an
 * AAFestivalsProgressView. inflate either builds a parentless view or inflates against a parent
 * and optionally attaches it, then calls bind. bind resolves all five children before constructing
 * the binding, so either every field is non-null or an exception names the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import com.dormevio.android.dormevio.ui.vehicles.crop.CropFrameView;
import com.dormevio.android.dormevio.ui.vehicles.crop.TouchImageView;

public final class VehicleCropPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final CropFrameView cropFrame;

  @NonNull
  public final TouchImageView photo;

  @NonNull
  public final AAFestivalsProgressView progressBar;

  @NonNull
  public final Button takePhotoButton;

  private VehicleCropPhotoBinding(@NonNull LinearLayout root, @NonNull Button deleteButton,
      @NonNull CropFrameView cropFrame, @NonNull TouchImageView photo,
      @NonNull AAFestivalsProgressView progressBar, @NonNull Button takePhotoButton) {
    this.root = root;
    this.deleteButton = deleteButton;
    this.cropFrame = cropFrame;
    this.photo = photo;
    this.progressBar = progressBar;
    this.takePhotoButton = takePhotoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static VehicleCropPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and no attaching, so the returned root has no parent until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleCropPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens separately through addView, so a true attachToParent with a null parent
    // fails there rather than inside the inflater.
    View root = inflater.inflate(R.layout.vehicle_crop_photo_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleCropPhotoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // The layout id here is frame while the field is named cropFrame. Renaming the id in the
      // layout means changing this line, not the field name.
      id = R.id.frame;
      CropFrameView cropFrame = ViewBindings.findChildViewById(rootView, id);
      if (cropFrame == null) {
        break missingId;
      }

      id = R.id.photo;
      TouchImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The id progressBar must refer to an AAFestivalsProgressView in this layout. A view of
      // another class with that id would throw ClassCastException at this assignment.
      AAFestivalsProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.takePhotoButton;
      Button takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      // The order of arguments has to follow the constructor's parameters, and the root must be a
      // LinearLayout for the cast to succeed.
      return new VehicleCropPhotoBinding((LinearLayout) rootView, deleteButton, cropFrame, photo,
          progressBar, takePhotoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
