/*
 * Binds a permission screen built on a FrameLayout root: a toolbar, title and body texts, two
 * call-to-action buttons, a LinearLayout content view and a progress view. inflate produces the
 * detached root and passes it to bind, which resolves the seven children by id and either returns
 * a fully populated binding or throws, naming the first absent view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;

public final class UaPermissionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final Button cta1;

  @NonNull
  public final Button cta2;

  @NonNull
  public final AAFestivalsProgressView progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolBar;

  private UaPermissionBinding(@NonNull FrameLayout rootView, @NonNull TextView body,
      @NonNull LinearLayout content, @NonNull Button cta1, @NonNull Button cta2,
      @NonNull AAFestivalsProgressView progress, @NonNull TextView title,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.body = body;
    this.content = content;
    this.cta1 = cta1;
    this.cta2 = cta2;
    this.progress = progress;
    this.title = title;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UaPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's own root rather than parent;
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_ua_permission, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UaPermissionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.bodyTextView;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.contentView;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // cta1Button and cta2Button are the same ids the parking card uses; lookups are confined to
      // rootView, so only this layout's views are found.
      id = R.id.cta1Button;
      Button cta1 = ViewBindings.findChildViewById(rootView, id);
      if (cta1 == null) {
        break missingId;
      }

      id = R.id.cta2Button;
      Button cta2 = ViewBindings.findChildViewById(rootView, id);
      if (cta2 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      AAFestivalsProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolBar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException after every lookup
      // has already succeeded.
      return new UaPermissionBinding((FrameLayout) rootView, body, content, cta1, cta2, progress,
          title, toolBar);
    }
    // Reached only after a break, so id names the first view in lookup order that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
