/*
 * Binds the logout dialog layout, exposing its progress bar and two included layouts, each wrapped
 * in its own binding class. Both inflate paths end in bind, which finds each child by id. For the
 * includes, bind delegates to AaDialogButtonsBinding.bind and MessageTitleBinding.bind, so the
 * nested views are reached through those objects rather than through fields here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class DialogLogoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AaDialogButtonsBinding aaDialogButtons;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MessageTitleBinding titleMessage;

  private DialogLogoutBinding(@NonNull LinearLayout rootView,
      @NonNull AaDialogButtonsBinding aaDialogButtons, @NonNull ProgressBar progressBar,
      @NonNull MessageTitleBinding titleMessage) {
    this.rootView = rootView;
    this.aaDialogButtons = aaDialogButtons;
    this.progressBar = progressBar;
    this.titleMessage = titleMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so this overload never calls addView and needs no
    // ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true the parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.aaDialogButtons;
      View aaDialogButtons = ViewBindings.findChildViewById(rootView, id);
      if (aaDialogButtons == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found, before progress_bar is looked
      // up.
      AaDialogButtonsBinding binding_aaDialogButtons = AaDialogButtonsBinding.bind(aaDialogButtons);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_message;
      View titleMessage = ViewBindings.findChildViewById(rootView, id);
      if (titleMessage == null) {
        break missingId;
      }
      // The title include follows the same pattern: its root must exist, and then it is wrapped by
      // its own bind.
      MessageTitleBinding binding_titleMessage = MessageTitleBinding.bind(titleMessage);

      // The LinearLayout cast runs only after every lookup succeeds, so a wrong root type shows up
      // as ClassCastException only when all children exist.
      return new DialogLogoutBinding((LinearLayout) rootView, binding_aaDialogButtons, progressBar,
          binding_titleMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
