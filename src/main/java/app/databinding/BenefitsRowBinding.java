/*
 * Wraps the activity_benefits_row layout and holds typed references to its ConstraintLayout root
 * and eight child views. Two of those children are wrapped in nested CardViewBinding objects.
 * Callers either call inflate, which builds the view tree and hands it to bind, or call bind
 * directly on a tree that already exists. bind finds every child by id before it constructs the
 * object, so any instance it returns has all fields set. The first id it cannot find stops it with
 * a NullPointerException that names that resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BenefitsRowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView categoryTitleShimmer;

  public final RecyclerView recyclerViewCards;

  public final LinearLayout shimmerFirstLayout;

  public final LinearLayout shimmerSecondLayout;

  public final ShimmerFrameLayout shimmerViewHorizontalContainer;

  /**
   * Nested bindings over the two skeleton card views. bind builds them from the views found under
   * R.id.skeletonSecondLayout1 and R.id.skeletonSecondLayout2.
   */
  public final CardViewBinding skeletonSecondLayout1;

  public final CardViewBinding skeletonSecondLayout2;

  public final TextView textCategoryTitle;

  private BenefitsRowBinding(ConstraintLayout rootView,
      TextView categoryTitleShimmer, RecyclerView recyclerViewCards,
      LinearLayout shimmerFirstLayout, LinearLayout shimmerSecondLayout,
      ShimmerFrameLayout shimmerViewHorizontalContainer,
      CardViewBinding skeletonSecondLayout1,
      CardViewBinding skeletonSecondLayout2, TextView textCategoryTitle) {
    this.rootView = rootView;
    this.categoryTitleShimmer = categoryTitleShimmer;
    this.recyclerViewCards = recyclerViewCards;
    this.shimmerFirstLayout = shimmerFirstLayout;
    this.shimmerSecondLayout = shimmerSecondLayout;
    this.shimmerViewHorizontalContainer = shimmerViewHorizontalContainer;
    this.skeletonSecondLayout1 = skeletonSecondLayout1;
    this.skeletonSecondLayout2 = skeletonSecondLayout2;
    this.textCategoryTitle = textCategoryTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so the parent only supplies layout params, then adds the
   * root by hand when asked. If attachToParent is true and parent is null, addView throws a
   * NullPointerException.
   */
  public static BenefitsRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_benefits_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BenefitsRowBinding bind(View rootView) {
    // Each required child is looked up in order; a missing one breaks out with its id.
    int id;
    // A failed lookup breaks to the throw below. At that point id still holds the id assigned just
    // before that lookup, so only the first missing child is reported and the children after it
    // are never searched.
    missingId: {
      id = R.id.category_title_shimmer;
      TextView categoryTitleShimmer = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitleShimmer == null) {
        break missingId;
      }

      id = R.id.recycler_view_cards;
      RecyclerView recyclerViewCards = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCards == null) {
        break missingId;
      }

      id = R.id.shimmer_first_linear_layout;
      LinearLayout shimmerFirstLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFirstLayout == null) {
        break missingId;
      }

      id = R.id.shimmer_second_linear_layout;
      LinearLayout shimmerSecondLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSecondLayout == null) {
        break missingId;
      }

      id = R.id.shimmer_view_horizontal_container;
      ShimmerFrameLayout shimmerViewHorizontalContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewHorizontalContainer == null) {
        break missingId;
      }

      id = R.id.skeletonSecondLayout1;
      View skeletonSecondLayout1View = ViewBindings.findChildViewById(rootView, id);
      if (skeletonSecondLayout1View == null) {
        break missingId;
      }
      // The skeleton child is first looked up as a plain View and only then passed to
      // CardViewBinding.bind. A missing child is therefore reported here, under this layout's id.
      CardViewBinding skeletonSecondLayout1 = CardViewBinding.bind(skeletonSecondLayout1View);

      id = R.id.skeletonSecondLayout2;
      View skeletonSecondLayout2View = ViewBindings.findChildViewById(rootView, id);
      if (skeletonSecondLayout2View == null) {
        break missingId;
      }
      CardViewBinding skeletonSecondLayout2 = CardViewBinding.bind(skeletonSecondLayout2View);

      id = R.id.text_category_title;
      TextView textCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCategoryTitle == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view error.
      return new BenefitsRowBinding((ConstraintLayout) rootView, categoryTitleShimmer,
          recyclerViewCards, shimmerFirstLayout, shimmerSecondLayout, shimmerViewHorizontalContainer,
          skeletonSecondLayout1, skeletonSecondLayout2, textCategoryTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
