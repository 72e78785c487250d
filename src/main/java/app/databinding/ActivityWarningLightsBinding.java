/*
 * Wraps the detailed warning-lights layout, a toolbar and a WebView under a RelativeLayout root,
 * in a holder with typed fields. inflate inflates that layout and passes it to bind, which looks
 * up both views by id and throws, naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityWarningLightsBinding implements ViewBinding {
  private final RelativeLayout root;

  public final MaterialToolbar toolbar;

  public final WebView webView;

  private ActivityWarningLightsBinding(RelativeLayout root, MaterialToolbar toolbar,
      WebView webView) {
    this.root = root;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static ActivityWarningLightsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWarningLightsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so bind receives the inflated view and not the parent.
    View root = inflater.inflate(R.layout.activity_warning_lights_detailed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWarningLightsBinding bind(View rootView) {
    int id;
    missingId: {
      // The field is named toolbar but is resolved from the tool_bar id, the same id the breakdown
      // screen uses.
      id = R.id.tool_bar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast happens only after both views are found, so a root that is not a
      // RelativeLayout gives a ClassCastException instead of the missing-id message.
      return new ActivityWarningLightsBinding((RelativeLayout) rootView, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
