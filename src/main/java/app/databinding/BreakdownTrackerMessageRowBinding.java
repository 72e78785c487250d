/*
 * Binds the message-row layout. inflate builds the view tree, and bind looks up the message text,
 * its time text and the top timeline view. It either returns them as typed fields or throws if any
 * one of them is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class BreakdownTrackerMessageRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageTimeText;

  @NonNull
  public final View timeLineTop;

  private BreakdownTrackerMessageRowBinding(@NonNull final RelativeLayout rootView,
      @NonNull final TextView message, @NonNull final TextView messageTime,
      @NonNull final View timeLineTop) {
    this.rootView = rootView;
    this.messageText = message;
    this.messageTimeText = messageTime;
    this.timeLineTop = timeLineTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreakdownTrackerMessageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent is used only to build layout params. Attaching happens
    // below and only on request, and a null parent with attachToParent true throws
    // NullPointerException at addView.
    final View root = inflater.inflate(com.dormevio.android.dormevio.R.layout.breakdown_tracker_message_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreakdownTrackerMessageRowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A break skips the return and falls through to the throw, so lookups stop at the first view
    // that is not found.
    missingId: {
      id = R.id.message;
      final TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = com.dormevio.android.dormevio.R.id.message_time;
      final TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = com.dormevio.android.dormevio.R.id.time_line_top;
      final View timeLineTop = ViewBindings.findChildViewById(rootView, id);
      if (timeLineTop == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with a different root type throws
      // ClassCastException here.
      return new BreakdownTrackerMessageRowBinding((RelativeLayout) rootView, message, messageTime,
          timeLineTop);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
