/*
 * Gives typed access to the seven views of the fragment_vehicles_reminder_select_date layout under
 * its CoordinatorLayout root: a toolbar, a container, a message, a date label, the date text with
 * its icon, and a next button. inflate builds the tree and calls bind, which can also be called on
 * a tree inflated elsewhere. bind fetches the children in field order and stops at the first one
 * missing, reporting its resource name in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class FragmentVehiclesReminderSelectDateBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to CoordinatorLayout, so the layout must be rooted in
   * one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final ConstraintLayout containerLayout;

  /**
   * Typed as TextView, so any TextView subclass at this id satisfies bind; callers that need a
   * subclass's methods must cast.
   */
  @NonNull
  public final TextView dateEditText;

  @NonNull
  public final ImageView dateIcon;

  @NonNull
  public final TextView labelDate;

  @NonNull
  public final TextView textMessage;

  /**
   * Found under the id tool_bar.
   */
  @NonNull
  public final MaterialToolbar toolBar;

  private FragmentVehiclesReminderSelectDateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonNext, @NonNull ConstraintLayout containerLayout,
      @NonNull TextView dateEditText, @NonNull ImageView dateIcon, @NonNull TextView labelDate,
      @NonNull TextView textMessage, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.containerLayout = containerLayout;
    this.dateEditText = dateEditText;
    this.dateIcon = dateIcon;
    this.labelDate = labelDate;
    this.textMessage = textMessage;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists. Pass null and false for a detached tree, or pass a parent
   * to lend it layout params.
   */
  @NonNull
  public static FragmentVehiclesReminderSelectDateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. Attaching is done below, and then a non-null parent is
    // required.
    View root = inflater.inflate(R.layout.fragment_vehicles_reminder_select_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehiclesReminderSelectDateBinding bind(@NonNull View rootView) {
    Button buttonNext = null;
    ConstraintLayout containerLayout = null;
    TextView dateEditText = null;
    ImageView dateIcon = null;
    TextView labelDate = null;
    TextView textMessage = null;
    MaterialToolbar toolBar = null;
    int id;
    // The first missing view leaves the block with its id for the error message.
    missingId: {
      // Lookups use the layout's underscore ids, such as button_next and tool_bar, and each result
      // is stored in a camel-case field.
      id = R.id.button_next;
      buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }
      id = R.id.container_layout;
      containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }
      id = R.id.date_edit_text;
      dateEditText = ViewBindings.findChildViewById(rootView, id);
      if (dateEditText == null) {
        break missingId;
      }
      id = R.id.date_icon;
      dateIcon = ViewBindings.findChildViewById(rootView, id);
      if (dateIcon == null) {
        break missingId;
      }
      id = R.id.label_date;
      labelDate = ViewBindings.findChildViewById(rootView, id);
      if (labelDate == null) {
        break missingId;
      }
      id = R.id.text_message;
      textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }
      id = R.id.tool_bar;
      toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // All seven children were found; the cast throws ClassCastException if the root is not a
      // CoordinatorLayout.
      return new FragmentVehiclesReminderSelectDateBinding((CoordinatorLayout) rootView, buttonNext, containerLayout, dateEditText, dateIcon, labelDate, textMessage, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
