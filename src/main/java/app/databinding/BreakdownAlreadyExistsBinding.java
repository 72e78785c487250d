/*
 * Binds a layout whose LinearLayout root holds three action buttons and an included title section.
 * bind finds each view by id and wraps the title section in its own MessageTitleBinding, built
 * from the view it found, so callers reach that section's children through titleMessage. Any id
 * that cannot be found ends bind with a NullPointerException naming it.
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

public final class BreakdownAlreadyExistsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelActionButton;

  @NonNull
  public final Button justCallActionButton;

  /**
   * A nested binding rather than a View, created from the view found with id title_message.
   */
  @NonNull
  public final MessageTitleBinding titleMessage;

  @NonNull
  public final Button trackItActionButton;

  private BreakdownAlreadyExistsBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelActionButton, @NonNull Button justCallActionButton,
      @NonNull MessageTitleBinding titleMessage, @NonNull Button trackItActionButton) {
    this.rootView = rootView;
    this.cancelActionButton = cancelActionButton;
    this.justCallActionButton = justCallActionButton;
    this.titleMessage = titleMessage;
    this.trackItActionButton = trackItActionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a standalone root: with no parent, the root's parent-dependent layout
   * attributes are not applied and nothing is attached.
   */
  @NonNull
  public static BreakdownAlreadyExistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreakdownAlreadyExistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.dormevio.android.dormevio.R.layout.breakdown_already_exists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreakdownAlreadyExistsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_action;
      Button cancelActionButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelActionButton == null) {
        break missingId;
      }

      id = com.dormevio.android.dormevio.R.id.just_call_action;
      Button justCallActionButton = ViewBindings.findChildViewById(rootView, id);
      if (justCallActionButton == null) {
        break missingId;
      }

      id = com.dormevio.android.dormevio.R.id.title_message;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View titleMessage = ViewBindings.findChildViewById(rootView, id);
      if (titleMessage == null) {
        break missingId;
      }
      // Built before the track_it_action lookup, so any failure inside the nested bind happens
      // first.
      MessageTitleBinding binding_titleMessage = MessageTitleBinding.bind(titleMessage);

      id = com.dormevio.android.dormevio.R.id.track_it_action;
      Button trackItActionButton = ViewBindings.findChildViewById(rootView, id);
      if (trackItActionButton == null) {
        break missingId;
      }

      return new BreakdownAlreadyExistsBinding((LinearLayout) rootView, cancelActionButton,
          justCallActionButton, binding_titleMessage, trackItActionButton);
    }
    // id still holds the last id tried, which is the one found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
