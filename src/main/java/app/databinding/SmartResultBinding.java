/*
 * Maps the smart-result layout onto typed fields: a FrameLayout root with a toolbar, a close
 * button, a title, two body texts with a heading, and three call-to-action buttons. inflate runs
 * the layout inflater and then bind. bind finds the nine children by id one by one and builds the
 * instance only after every lookup succeeds; otherwise it throws, naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class SmartResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView body2;

  @NonNull
  public final TextView body2Heading;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button cta1;

  @NonNull
  public final Button cta2;

  @NonNull
  public final Button cta3;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolBar;

  private SmartResultBinding(@NonNull FrameLayout rootView, @NonNull TextView body,
      @NonNull TextView body2, @NonNull TextView body2Heading,
      @NonNull ImageButton closeButton, @NonNull Button cta1, @NonNull Button cta2,
      @NonNull Button cta3, @NonNull TextView title, @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.body = body;
    this.body2 = body2;
    this.body2Heading = body2Heading;
    this.closeButton = closeButton;
    this.cta1 = cta1;
    this.cta2 = cta2;
    this.cta3 = cta3;
    this.title = title;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching manually below means a true flag with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_smart_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartResultBinding bind(@NonNull View rootView) {
    // Stores the id being looked up; after a break it identifies which child was absent.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.body2;
      TextView body2 = ViewBindings.findChildViewById(rootView, id);
      if (body2 == null) {
        break missingId;
      }

      id = R.id.body2Heading;
      TextView body2Heading = ViewBindings.findChildViewById(rootView, id);
      if (body2Heading == null) {
        break missingId;
      }

      // These ids use camel case, so layout ids must match names such as closeButton exactly,
      // unlike the underscore ids in the neighbouring bindings.
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.cta1;
      Button cta1 = ViewBindings.findChildViewById(rootView, id);
      if (cta1 == null) {
        break missingId;
      }

      id = R.id.cta2;
      Button cta2 = ViewBindings.findChildViewById(rootView, id);
      if (cta2 == null) {
        break missingId;
      }

      id = R.id.cta3;
      Button cta3 = ViewBindings.findChildViewById(rootView, id);
      if (cta3 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // toolBar is the last lookup; if it alone is missing, all eight earlier views were found
      // before the break.
      id = R.id.toolBar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root and throws ClassCastException otherwise.
      return new SmartResultBinding((FrameLayout) rootView, body, body2, body2Heading, closeButton,
          cta1, cta2, cta3, title, toolBar);
    }
    // getResourceName converts, for example, the id for cta2 into a full package:id/cta2 string
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
