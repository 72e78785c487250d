/*
 * Binds a dialog body whose ScrollView root holds two included sub-layouts, one for buttons and
 * one for a title message. inflate builds the view tree and hands it to bind. bind finds each
 * include's root by id and wraps it in that include's own binding. The resulting object keeps the
 * two nested bindings alongside the root, so inner views are reached through them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AaDialogFragmentBodyBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final AaDialogButtonsBinding dialogButtons;

  /**
   * Bound from the include with id R.id.dialogTitleMessage, so the field name does not match the
   * layout id.
   */
  @NonNull
  public final MessageTitleBinding dialogTitle;

  private AaDialogFragmentBodyBinding(@NonNull ScrollView root,
      @NonNull AaDialogButtonsBinding dialogButtons, @NonNull MessageTitleBinding dialogTitle) {
    this.root = root;
    this.dialogButtons = dialogButtons;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static AaDialogFragmentBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false because inflate would otherwise return parent rather than the
    // inflated root. Here parent only supplies layout params, and addView attaches the root
    // afterwards when asked.
    View root = inflater.inflate(R.layout.aa_dialog_fragment_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AaDialogFragmentBodyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.aaDialogButtons;
      View aaDialogButtons = ViewBindings.findChildViewById(rootView, id);
      if (aaDialogButtons == null) {
        break missingId;
      }
      AaDialogButtonsBinding binding_aaDialogButtons = AaDialogButtonsBinding.bind(aaDialogButtons);

      id = R.id.dialogTitleMessage;
      View dialogTitleMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleMessage == null) {
        break missingId;
      }
      MessageTitleBinding binding_dialogTitleMessage = MessageTitleBinding.bind(dialogTitleMessage);

      // The cast throws ClassCastException if the layout's root is not a ScrollView, even after
      // both includes were found.
      return new AaDialogFragmentBodyBinding((ScrollView) rootView, binding_aaDialogButtons,
          binding_dialogTitleMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
