/*
 * Binds the route planner's navigation form under a ScrollView root: from, via and to texts,
 * avoid-motorways and avoid-tolls check boxes, and get-route, swap and via buttons. inflate
 * inflates detached, attaches to the parent only when asked, and hands the root to bind. bind
 * looks up eight ids in a fixed sequence. It returns a binding whose fields are all non-null, or
 * throws NullPointerException with the full name of the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RouteplannerNavigationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox avoidMotorwaysCheckBox;

  @NonNull
  public final CheckBox avoidTollsCheckBox;

  @NonNull
  public final TextView fromTextView;

  @NonNull
  public final Button getRouteButton;

  @NonNull
  public final Button swapButton;

  @NonNull
  public final TextView toTextView;

  @NonNull
  public final Button viaButton;

  @NonNull
  public final TextView viaTextView;

  /**
   * Private; bind supplies the arguments in this order. Since several share the Button or TextView
   * type, a reordering would compile while wiring views to the wrong fields.
   */
  private RouteplannerNavigationBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox avoidMotorwaysCheckBox, @NonNull CheckBox avoidTollsCheckBox,
      @NonNull TextView fromTextView, @NonNull Button getRouteButton, @NonNull Button swapButton,
      @NonNull TextView toTextView, @NonNull Button viaButton, @NonNull TextView viaTextView) {
    this.rootView = rootView;
    this.avoidMotorwaysCheckBox = avoidMotorwaysCheckBox;
    this.avoidTollsCheckBox = avoidTollsCheckBox;
    this.fromTextView = fromTextView;
    this.getRouteButton = getRouteButton;
    this.swapButton = swapButton;
    this.toTextView = toTextView;
    this.viaButton = viaButton;
    this.viaTextView = viaTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteplannerNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout params be resolved while still
    // returning the ScrollView root that bind casts.
    View root = inflater.inflate(R.layout.activity_routeplanner_navigation, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteplannerNavigationBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so a break leaves id pointing at the missing view. For
    // example, if the layout lacked both getRouteButton and swapButton, the message would name
    // getRouteButton because it is checked first.
    missingId: {
      id = R.id.avoidMotorwaysCheckbox;
      CheckBox avoidMotorwaysCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (avoidMotorwaysCheckBox == null) {
        break missingId;
      }

      id = R.id.avoidTollsCheckbox;
      CheckBox avoidTollsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (avoidTollsCheckBox == null) {
        break missingId;
      }

      id = R.id.fromTextView;
      TextView fromTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromTextView == null) {
        break missingId;
      }

      id = R.id.getRouteButton;
      Button getRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (getRouteButton == null) {
        break missingId;
      }

      id = R.id.swapButton;
      Button swapButton = ViewBindings.findChildViewById(rootView, id);
      if (swapButton == null) {
        break missingId;
      }

      id = R.id.toTextView;
      TextView toTextView = ViewBindings.findChildViewById(rootView, id);
      if (toTextView == null) {
        break missingId;
      }

      id = R.id.viaButton;
      Button viaButton = ViewBindings.findChildViewById(rootView, id);
      if (viaButton == null) {
        break missingId;
      }

      id = R.id.viaTextView;
      TextView viaTextView = ViewBindings.findChildViewById(rootView, id);
      if (viaTextView == null) {
        break missingId;
      }

      return new RouteplannerNavigationBinding((ScrollView) rootView, avoidMotorwaysCheckBox,
          avoidTollsCheckBox, fromTextView, getRouteButton, swapButton, toTextView, viaButton,
          viaTextView);
    }
    // Reached only via break; the int id becomes a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
