/*
 * Binds the activity_splash layout, a ConstraintLayout root with a call button, a progress bar,
 * card content and an image, to typed fields. inflate, with or without a parent, builds the tree
 * and hands it to bind. bind checks four required children, then constructs the binding or throws
 * naming the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.dormevio.android.dormevio.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button callButton;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialCardView rootedContent;

  @NonNull
  public final ImageView splashImage;

  private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull Button callButton,
      @NonNull ConstraintLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull MaterialCardView rootedContent,
      @NonNull ImageView splashImage
  ) {
    this.rootView = rootView;
    this.callButton = callButton;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.rootedContent = rootedContent;
    this.splashImage = splashImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is created without parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent false makes inflate return the layout root itself for bind; the attach below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.call_button;
      Button callButton = ViewBindings.findChildViewById(rootView, R.id.call_button);
      if (callButton == null) {
        break missingId;
      }

      // The root is taken by cast because findChildViewById searches only descendants. A root of
      // another type fails here with a ClassCastException, before the remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rootedContent;
      MaterialCardView rootedContent = ViewBindings.findChildViewById(rootView, R.id.rootedContent);
      if (rootedContent == null) {
        break missingId;
      }

      id = R.id.splashImage;
      ImageView splashImage = ViewBindings.findChildViewById(rootView, R.id.splashImage);
      if (splashImage == null) {
        break missingId;
      }

      // Reached only when all four child lookups succeed.
      return new SplashBinding((ConstraintLayout) rootView, callButton, contentLayout, progressBar,
          rootedContent,
          splashImage
      );
    }
    // id names the missing view, for example R.id.splashImage if only the image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
