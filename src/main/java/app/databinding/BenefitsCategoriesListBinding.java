/*
 * Wraps the inflated benefits categories layout in typed view references, so callers need no
 * repeated findViewById lookups. Callers either use inflate(), which ends in bind(), or call
 * bind() directly on a view they already hold. bind() looks up each required child in a fixed
 * order, wraps the seven category rows in ArrowButtonBinding objects, and passes everything to the
 * private constructor. Every public field is therefore set once and never changes. If a required
 * child is absent, bind() stops there and throws a NullPointerException naming the ID it was
 * looking for.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

public final class BenefitsCategoriesListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled from the child with ID benefitDaysOutListRow rather than an ID matching this field's
   * name; the other six row fields follow the same pattern with their ListRow IDs.
   */
  @NonNull
  public final ArrowButtonBinding benefitDaysOutRow;

  @NonNull
  public final ArrowButtonBinding benefitFoodRow;

  @NonNull
  public final ArrowButtonBinding benefitMotoringRow;

  @NonNull
  public final ArrowButtonBinding benefitOtherOffersRow;

  @NonNull
  public final ArrowButtonBinding benefitOurProductsRow;

  @NonNull
  public final ArrowButtonBinding benefitTieredRow;

  @NonNull
  public final ArrowButtonBinding benefitTravelRow;

  /**
   * Same object as rootView: bind() fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout categoriesLinearLayout;

  @NonNull
  public final LinearLayout categoriesScrollLinearLayout;

  @NonNull
  public final ScrollView categoriesScrollView;

  @NonNull
  public final TextView offlineTextPanel;

  @NonNull
  public final MaterialToolbar toolBar;

  private BenefitsCategoriesListBinding(@NonNull FrameLayout rootView,
      @NonNull ArrowButtonBinding benefitDaysOutRow,
      @NonNull ArrowButtonBinding benefitFoodRow,
      @NonNull ArrowButtonBinding benefitMotoringRow,
      @NonNull ArrowButtonBinding benefitOtherOffersRow,
      @NonNull ArrowButtonBinding benefitOurProductsRow,
      @NonNull ArrowButtonBinding benefitTieredRow,
      @NonNull ArrowButtonBinding benefitTravelRow, @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout categoriesLinearLayout,
      @NonNull LinearLayout categoriesScrollLinearLayout,
      @NonNull ScrollView categoriesScrollView, @NonNull TextView offlineTextPanel,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.benefitDaysOutRow = benefitDaysOutRow;
    this.benefitFoodRow = benefitFoodRow;
    this.benefitMotoringRow = benefitMotoringRow;
    this.benefitOtherOffersRow = benefitOtherOffersRow;
    this.benefitOurProductsRow = benefitOurProductsRow;
    this.benefitTieredRow = benefitTieredRow;
    this.benefitTravelRow = benefitTravelRow;
    this.frameLayout = frameLayout;
    this.categoriesLinearLayout = categoriesLinearLayout;
    this.categoriesScrollLinearLayout = categoriesScrollLinearLayout;
    this.categoriesScrollView = categoriesScrollView;
    this.offlineTextPanel = offlineTextPanel;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view handed to bind(), which after inflate() is the freshly inflated layout
    // root.
    return rootView;
  }

  @NonNull
  public static BenefitsCategoriesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets the parent supply layout parameters for the root, while the
    // explicit addView below does the attaching. A true attachToParent with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_benefits_categories_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BenefitsCategoriesListBinding bind(@NonNull View rootView) {
    // id always holds the last ID tried, so after a break out of the labelled block it names the
    // view that was not found.
    int id;
    // Each lookup either succeeds and falls through toward the return, or breaks out of this block
    // to the shared error path after it.
    missingId: {
      id = R.id.benefitDaysOutListRow;
      // findChildViewById searches below the root rather than the root itself, and yields null
      // when no view carries the ID.
      View benefitDaysOutRow = ViewBindings.findChildViewById(rootView, id);
      if (benefitDaysOutRow == null) {
        break missingId;
      }
      ArrowButtonBinding binding_benefitDaysOutRow = ArrowButtonBinding.bind(benefitDaysOutRow);

      id = R.id.benefitFoodListRow;
      View benefitFoodRow = ViewBindings.findChildViewById(rootView, id);
      if (benefitFoodRow == null) {
        break missingId;
      }
      ArrowButtonBinding binding_benefitFoodRow = ArrowButtonBinding.bind(benefitFoodRow);

      id = R.id.benefitMotoringListRow;
      View benefitMotoringRow = ViewBindings.findChildViewById(rootView, id);
      if (benefitMotoringRow == null) {
        break missingId;
      }
      ArrowButtonBinding binding_benefitMotoringRow = ArrowButtonBinding.bind(benefitMotoringRow);

      id = R.id.benefitOtherOffersListRow;
      View benefitOtherOffersRow = ViewBindings.findChildViewById(rootView, id);
      if (benefitOtherOffersRow == null) {
        break missingId;
      }
      ArrowButtonBinding binding_benefitOtherOffersRow = ArrowButtonBinding.bind(benefitOtherOffersRow);

      id = R.id.benefitOurProductsListRow;
      View benefitOurProductsRow = ViewBindings.findChildViewById(rootView, id);
      if (benefitOurProductsRow == null) {
        break missingId;
      }
      ArrowButtonBinding binding_benefitOurProductsRow = ArrowButtonBinding.bind(benefitOurProductsRow);

      id = R.id.benefitTieredListRow;
      View benefitTieredRow = ViewBindings.findChildViewById(rootView, id);
      if (benefitTieredRow == null) {
        break missingId;
      }
      ArrowButtonBinding binding_benefitTieredRow = ArrowButtonBinding.bind(benefitTieredRow);

      id = R.id.benefitTravelListRow;
      View benefitTravelRow = ViewBindings.findChildViewById(rootView, id);
      if (benefitTravelRow == null) {
        break missingId;
      }
      ArrowButtonBinding binding_benefitTravelRow = ArrowButtonBinding.bind(benefitTravelRow);

      // The root itself serves as frameLayout. If the inflated root is not a FrameLayout, this
      // cast throws ClassCastException before the remaining five lookups run.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.categories_linear_layout;
      LinearLayout categoriesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesLinearLayout == null) {
        break missingId;
      }

      id = R.id.categories_scroll_linear_layout;
      LinearLayout categoriesScrollLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesScrollLinearLayout == null) {
        break missingId;
      }

      id = R.id.categories_scroll_view;
      ScrollView categoriesScrollView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesScrollView == null) {
        break missingId;
      }

      id = R.id.offline_text_panel;
      TextView offlineTextPanel = ViewBindings.findChildViewById(rootView, id);
      if (offlineTextPanel == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field; by this point every required child
      // has been found.
      return new BenefitsCategoriesListBinding((FrameLayout) rootView, binding_benefitDaysOutRow,
          binding_benefitFoodRow, binding_benefitMotoringRow, binding_benefitOtherOffersRow,
          binding_benefitOurProductsRow, binding_benefitTieredRow, binding_benefitTravelRow,
          frameLayout, categoriesLinearLayout, categoriesScrollLinearLayout, categoriesScrollView,
          offlineTextPanel, toolBar);
    }
    // Example: if benefitFoodListRow is absent, id still holds R.id.benefitFoodListRow from the
    // second lookup, getResourceName turns it into the resource's full name, and that name follows
    // the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
