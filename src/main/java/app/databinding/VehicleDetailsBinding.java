/*
 * Binds a TableLayout-rooted view to five text views holding a vehicle's colour, make, model,
 * registration and year. There is no inflate method here, so instances come only from bind on a
 * view that was inflated elsewhere. bind looks up each id in turn and throws naming the first
 * absent one, so every field of a returned binding is set.
 */
package app.databinding;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class VehicleDetailsBinding implements ViewBinding {
  @NonNull
  private final TableLayout root;

  @NonNull
  public final TextView colorText;

  @NonNull
  public final TextView makeText;

  @NonNull
  public final TextView modelText;

  @NonNull
  public final TextView registrationText;

  @NonNull
  public final TextView yearText;

  /**
   * Parameter names follow the layout ids while the fields use other names: colourTextView becomes
   * colorText, regTextView becomes registrationText, and so on for the others.
   */
  private VehicleDetailsBinding(@NonNull TableLayout root, @NonNull TextView colourTextView,
      @NonNull TextView makeTextView, @NonNull TextView modelTextView,
      @NonNull TextView regTextView, @NonNull TextView yearTextView) {
    this.root = root;
    this.colorText = colourTextView;
    this.makeText = makeTextView;
    this.modelText = modelTextView;
    this.registrationText = regTextView;
    this.yearText = yearTextView;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return root;
  }

  @NonNull
  public static VehicleDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The layout id uses the spelling colourTextView, and that spelling must stay in step with
      // the XML even though the field is spelled colorText.
      id = R.id.colourTextView;
      TextView colourTextView = ViewBindings.findChildViewById(rootView, id);
      if (colourTextView == null) {
        break missingId;
      }

      id = R.id.makeTextView;
      TextView makeTextView = ViewBindings.findChildViewById(rootView, id);
      if (makeTextView == null) {
        break missingId;
      }

      id = R.id.modelTextView;
      TextView modelTextView = ViewBindings.findChildViewById(rootView, id);
      if (modelTextView == null) {
        break missingId;
      }

      id = R.id.regTextView;
      TextView regTextView = ViewBindings.findChildViewById(rootView, id);
      if (regTextView == null) {
        break missingId;
      }

      id = R.id.yearTextView;
      TextView yearTextView = ViewBindings.findChildViewById(rootView, id);
      if (yearTextView == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a TableLayout. Passing a parent that merely
      // contains the table throws ClassCastException.
      return new VehicleDetailsBinding((TableLayout) rootView, colourTextView, makeTextView,
          modelTextView, regTextView, yearTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
