/*
 * Binds the parking timer screen layout, whose root is a LinearLayout, to typed fields for a
 * spinner, two radio buttons, a toolbar, a button and several text views. Both inflate overloads
 * end in bind. bind finds each child by id in a fixed order and throws a NullPointerException
 * naming the first id that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ParkingTimerBinding implements ViewBinding {
  @NonNull
  public final Spinner beforehand;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RadioButton countdownTimer;

  @NonNull
  public final TextView myLocation;

  @NonNull
  public final Button setParkingTimer;

  @NonNull
  public final RadioButton ticketExpiryTime;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  private final LinearLayout root;

  private ParkingTimerBinding(@NonNull LinearLayout root, @NonNull Spinner beforehand,
      @NonNull TextView cancel, @NonNull RadioButton countdownTimer, @NonNull TextView myLocation,
      @NonNull Button setParkingTimer, @NonNull RadioButton ticketExpiryTime,
      @NonNull TextView timeText, @NonNull MaterialToolbar toolBar) {
    this.root = root;
    this.beforehand = beforehand;
    this.cancel = cancel;
    this.countdownTimer = countdownTimer;
    this.myLocation = myLocation;
    this.setParkingTimer = setParkingTimer;
    this.ticketExpiryTime = ticketExpiryTime;
    this.timeText = timeText;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ParkingTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so no container supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkingTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; with attachToParent true and a null parent,
    // addView below fails.
    View root = inflater.inflate(R.layout.activity_routeplanner_parking_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingTimerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Layout ids use underscores, such as countdown_timer and tool_bar, while fields use camel
      // case; the mapping is written out lookup by lookup.
      id = R.id.beforehand;
      // If a view is found under this id but has another type, the assignment throws
      // ClassCastException instead of taking the missing-id path.
      Spinner beforehand = ViewBindings.findChildViewById(rootView, id);
      if (beforehand == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.countdown_timer;
      RadioButton countdownTimer = ViewBindings.findChildViewById(rootView, id);
      if (countdownTimer == null) {
        break missingId;
      }

      id = R.id.my_location;
      TextView myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.set_parking_timer;
      Button setParkingTimer = ViewBindings.findChildViewById(rootView, id);
      if (setParkingTimer == null) {
        break missingId;
      }

      id = R.id.ticket_expiry_time;
      RadioButton ticketExpiryTime = ViewBindings.findChildViewById(rootView, id);
      if (ticketExpiryTime == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout; any other root type fails here only after all eight
      // lookups have passed.
      return new ParkingTimerBinding((LinearLayout) rootView, beforehand, cancel, countdownTimer,
          myLocation, setParkingTimer, ticketExpiryTime, timeText, toolBar);
    }
    // id still holds the lookup that failed; if my_location is absent, the message names it even
    // when later ids are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
