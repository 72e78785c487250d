/*
 * Binds one tile: a CardView root containing a ConstraintLayout with two background images, an
 * icon and three text views. inflate creates the tile from its layout and passes it to bind. bind
 * fetches every child by id and stops at the first missing one with a NullPointerException naming
 * it. Otherwise it returns an object that exposes the views as public fields. The card field and
 * getRoot return the same root view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DiscoverTileRowBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final ImageView backgroundColourImage;

  @NonNull
  public final ImageView backgroundImageWhite;

  /**
   * Not looked up by id; bind fills it with the cast root, so it is the same CardView as root.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ConstraintLayout discoverCardLayout;

  @NonNull
  public final AppCompatImageView discoverIcon;

  /**
   * headlineText, messageText and bodyText come from R.id.text_discover_headline,
   * text_discover_message and text_discover_text; the constructor parameters keep those id-derived
   * names.
   */
  @NonNull
  public final TextView headlineText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView bodyText;

  private DiscoverTileRowBinding(@NonNull CardView root,
      @NonNull ImageView backgroundColourImage, @NonNull ImageView backgroundImageWhite,
      @NonNull CardView card, @NonNull ConstraintLayout discoverCardLayout,
      @NonNull AppCompatImageView discoverIcon, @NonNull TextView textDiscoverHeadline,
      @NonNull TextView textDiscoverMessage, @NonNull TextView textDiscoverText) {
    this.root = root;
    this.backgroundColourImage = backgroundColourImage;
    this.backgroundImageWhite = backgroundImageWhite;
    this.card = card;
    this.discoverCardLayout = discoverCardLayout;
    this.discoverIcon = discoverIcon;
    this.headlineText = textDiscoverHeadline;
    this.messageText = textDiscoverMessage;
    this.bodyText = textDiscoverText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  /**
   * The only inflate form here. Pass null and false for a detached tile; attachToParent set to
   * true needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static DiscoverTileRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.discover_tile_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverTileRowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.background_colour_image;
      ImageView backgroundColourImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColourImage == null) {
        break missingId;
      }

      id = R.id.background_image_white;
      ImageView backgroundImageWhite = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageWhite == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a CardView throws ClassCastException
      // before the later views are checked, instead of the missing-view exception.
      CardView card = (CardView) rootView;

      id = R.id.discover_card_layout;
      ConstraintLayout discoverCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (discoverCardLayout == null) {
        break missingId;
      }

      id = R.id.discover_icon;
      // Typed as AppCompatImageView, so a plain ImageView under discover_icon fails with
      // ClassCastException at this assignment.
      AppCompatImageView discoverIcon = ViewBindings.findChildViewById(rootView, id);
      if (discoverIcon == null) {
        break missingId;
      }

      id = R.id.text_discover_headline;
      TextView textDiscoverHeadline = ViewBindings.findChildViewById(rootView, id);
      if (textDiscoverHeadline == null) {
        break missingId;
      }

      id = R.id.text_discover_message;
      TextView textDiscoverMessage = ViewBindings.findChildViewById(rootView, id);
      if (textDiscoverMessage == null) {
        break missingId;
      }

      id = R.id.text_discover_text;
      TextView textDiscoverText = ViewBindings.findChildViewById(rootView, id);
      if (textDiscoverText == null) {
        break missingId;
      }

      // The root goes in twice, as root and as card. The arguments are positional and several
      // share a type (three TextViews, two ImageViews), so a swap would compile; their order must
      // follow the constructor's parameter list.
      return new DiscoverTileRowBinding((CardView) rootView, backgroundColourImage,
          backgroundImageWhite, card, discoverCardLayout, discoverIcon, textDiscoverHeadline,
          textDiscoverMessage, textDiscoverText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
