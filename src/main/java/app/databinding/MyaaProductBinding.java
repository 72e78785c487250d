/*
 * Exposes the product screen's frame root together with its product container, nested scroll view
 * and toolbar as typed fields. The one-argument inflate delegates to the three-argument one with
 * no parent, which inflates, optionally attaches, and calls bind. bind looks the three children up
 * by id and builds the instance only if all are present; otherwise it throws, naming the missing
 * id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class MyaaProductBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout productContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolBar;

  private MyaaProductBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout productContainer, @NonNull NestedScrollView scrollView,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.productContainer = productContainer;
    this.scrollView = scrollView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyaaProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and a false flag, nothing is attached and the inflater has no parent from
    // which to derive layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyaaProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_myaa_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyaaProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.product_container;
      LinearLayout productContainer = ViewBindings.findChildViewById(rootView, id);
      if (productContainer == null) {
        break missingId;
      }

      // The id is camel case here while its neighbours use underscores; renaming it in the layout
      // changes R.id.scrollView and therefore this line.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new MyaaProductBinding((FrameLayout) rootView, productContainer, scrollView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
