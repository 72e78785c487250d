/*
 * Binds the FAQ item layout: a CardView root holding a title, an arrow image and a body, plus an
 * ExpandableLayout from the net.cachapa library. inflate() feeds the new root to bind(), which
 * looks up the four children in order and throws a NullPointerException naming the first one
 * absent. The returned object keeps no state beyond these fixed view references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class FaqBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView faqArrow;

  @NonNull
  public final TextView faqBody;

  @NonNull
  public final ExpandableLayout faqExpandableView;

  @NonNull
  public final TextView faqTitleText;

  private FaqBinding(@NonNull CardView rootView, @NonNull ImageView faqArrow,
      @NonNull TextView faqBody, @NonNull ExpandableLayout faqExpandableView,
      @NonNull TextView faqTitleText) {
    this.rootView = rootView;
    this.faqArrow = faqArrow;
    this.faqBody = faqBody;
    this.faqExpandableView = faqExpandableView;
    this.faqTitleText = faqTitleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false and then calling addView yields a root carrying the parent's layout
    // parameters. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.aa_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.faq_arrow;
      ImageView faqArrow = ViewBindings.findChildViewById(rootView, id);
      if (faqArrow == null) {
        break missingId;
      }

      id = R.id.faq_body;
      TextView faqBody = ViewBindings.findChildViewById(rootView, id);
      if (faqBody == null) {
        break missingId;
      }

      id = R.id.faq_expandable_view;
      ExpandableLayout faqExpandableView = ViewBindings.findChildViewById(rootView, id);
      if (faqExpandableView == null) {
        break missingId;
      }

      id = R.id.faq_title_text;
      TextView faqTitleText = ViewBindings.findChildViewById(rootView, id);
      if (faqTitleText == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing child is reported
      // before a root of the wrong type would be.
      return new FaqBinding((CardView) rootView, faqArrow, faqBody, faqExpandableView,
          faqTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name of the ID that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
