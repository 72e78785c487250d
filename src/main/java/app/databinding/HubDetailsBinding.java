/*
 * Binds the activity_hub_details layout, whose root must be a ConstraintLayout, exposing
 * twenty-one children found by ID plus the root under a second name. inflate builds the tree and
 * calls bind, which finds each ID beneath the root and throws a NullPointerException naming the
 * first absent one. Otherwise bind hands everything to the private constructor. The scope field is
 * not looked up; it is the root cast to ConstraintLayout, so scope and getRoot() always return the
 * same object. Three appcompat Toolbar fields sit beside one MaterialToolbar, and each field's
 * type is enforced by its assignment in bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Like the other bindings, instances come only from bind, so every public field is non-null and
 * fixed once built.
 */
public final class HubDetailsBinding implements ViewBinding {
  
  public final LinearLayout addressFieldLayout;
  
  public final TextView addressTextView;
  
  public final TextView addressTitleTextView;
  
  public final RelativeLayout addressView;
  
  public final Button editAddressButton;
  
  public final Button editNameButton;
  
  public final Button editPhoneNumberButton;
  
  public final TextView emailTextView;
  
  public final TextView emailTitleTextView;
  
  /**
   * Declared as the appcompat Toolbar. MaterialToolbar extends that class, so either kind under
   * emailToolBar passes. The toolbar field below requires MaterialToolbar specifically.
   */
  public final Toolbar emailToolBar;
  
  /**
   * A CardView from androidx.cardview, so the layout must use that class or a subclass under
   * nameCardView.
   */
  public final CardView nameCardView;
  
  public final TextView nameTextView;
  
  public final Toolbar nameToolBar;
  
  /**
   * The LBL part of this and the other two label names is taken verbatim from the layout IDs, so
   * the R.id references must keep that spelling.
   */
  public final TextView personalDetailLBLTextView;
  
  public final TextView personalDetailNameLBLTextView;
  
  public final TextView phoneNumberTextView;
  
  public final TextView phoneTitleTextView;
  
  public final Toolbar phoneToolBar;
  
  /**
   * The same object as rootView. It is set from a cast in bind rather than from an ID lookup, so
   * it can never trigger the missing-view check.
   */
  public final ConstraintLayout scope;
  
  /**
   * A NestedScrollView from androidx.core, not the platform ScrollView used in
   * BreakdownMapBinding.
   */
  public final NestedScrollView scrollViewMain;
  
  public final MaterialToolbar toolbar;
  
  public final TextView yourContactDetailLBLTextView;
  
  /**
   * Private and reached through getRoot; it holds the same reference as scope.
   */
  private final ConstraintLayout rootView;
  
  /**
   * scope and rootView receive the same reference. Both are declared ConstraintLayout, so changing
   * the root class of the layout means changing both types together.
   */
  private HubDetailsBinding(ConstraintLayout rootView, LinearLayout addressFieldLayout,
      TextView addressTextView, TextView addressTitleTextView, RelativeLayout addressView,
      Button editAddressButton, Button editNameButton, Button editPhoneNumberButton,
      TextView emailTextView, TextView emailTitleTextView, Toolbar emailToolBar,
      CardView nameCardView, TextView nameTextView, Toolbar nameToolBar,
      TextView personalDetailLBLTextView, TextView personalDetailNameLBLTextView,
      TextView phoneNumberTextView, TextView phoneTitleTextView, Toolbar phoneToolBar,
      ConstraintLayout scope, NestedScrollView scrollViewMain, MaterialToolbar toolbar,
      TextView yourContactDetailLBLTextView) {
    this.rootView = rootView;
    this.addressFieldLayout = addressFieldLayout;
    this.addressTextView = addressTextView;
    this.addressTitleTextView = addressTitleTextView;
    this.addressView = addressView;
    this.editAddressButton = editAddressButton;
    this.editNameButton = editNameButton;
    this.editPhoneNumberButton = editPhoneNumberButton;
    this.emailTextView = emailTextView;
    this.emailTitleTextView = emailTitleTextView;
    this.emailToolBar = emailToolBar;
    this.nameCardView = nameCardView;
    this.nameTextView = nameTextView;
    this.nameToolBar = nameToolBar;
    this.personalDetailLBLTextView = personalDetailLBLTextView;
    this.personalDetailNameLBLTextView = personalDetailNameLBLTextView;
    this.phoneNumberTextView = phoneNumberTextView;
    this.phoneTitleTextView = phoneTitleTextView;
    this.phoneToolBar = phoneToolBar;
    this.scope = scope;
    this.scrollViewMain = scrollViewMain;
    this.toolbar = toolbar;
    this.yourContactDetailLBLTextView = yourContactDetailLBLTextView;
  }
  
  /**
   * Narrows the return type to ConstraintLayout and returns the same object as the public scope
   * field.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
  
  public static HubDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  /**
   * Inflates without attaching, then attaches by hand, so bind always receives the layout root.
   * parent must be non-null when attachToParent is true.
   */
  public static HubDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hub_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  /**
   * Lookups run in field order and stop at the first missing ID with a NullPointerException
   * carrying the full resource name, such as one ending in ":id/addressFieldLayout". A view of the
   * wrong class under a known ID throws ClassCastException at its assignment instead.
   */
  public static HubDetailsBinding bind(View root) {
    LinearLayout addressFieldLayout = ViewBindings.findChildViewById(root,
            R.id.addressFieldLayout);
    
    if (addressFieldLayout == null) {
      String missingId = root.getResources().getResourceName(R.id.addressFieldLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView addressTextView = ViewBindings.findChildViewById(root,
            R.id.addressTextView);
    
    if (addressTextView == null) {
      String missingId = root.getResources().getResourceName(R.id.addressTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView addressTitleTextView = ViewBindings.findChildViewById(root,
            R.id.addressTitleTextView);
    
    if (addressTitleTextView == null) {
      String missingId = root.getResources().getResourceName(R.id.addressTitleTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    RelativeLayout addressView = ViewBindings.findChildViewById(root,
            R.id.addressView);
    
    if (addressView == null) {
      String missingId = root.getResources().getResourceName(R.id.addressView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    Button editAddressButton = ViewBindings.findChildViewById(root,
            R.id.editAddressButton);
    
    if (editAddressButton == null) {
      String missingId = root.getResources().getResourceName(R.id.editAddressButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    Button editNameButton = ViewBindings.findChildViewById(root,
            R.id.editNameButton);
    
    if (editNameButton == null) {
      String missingId = root.getResources().getResourceName(R.id.editNameButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    Button editPhoneNumberButton = ViewBindings.findChildViewById(root,
            R.id.editPhoneNumberButton);
    
    if (editPhoneNumberButton == null) {
      String missingId = root.getResources().getResourceName(R.id.editPhoneNumberButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView emailTextView = ViewBindings.findChildViewById(root,
            R.id.emailTextView);
    
    if (emailTextView == null) {
      String missingId = root.getResources().getResourceName(R.id.emailTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView emailTitleTextView = ViewBindings.findChildViewById(root,
            R.id.emailTitleTextView);
    
    if (emailTitleTextView == null) {
      String missingId = root.getResources().getResourceName(R.id.emailTitleTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    Toolbar emailToolBar = ViewBindings.findChildViewById(root,
            R.id.emailToolBar);
    
    if (emailToolBar == null) {
      String missingId = root.getResources().getResourceName(R.id.emailToolBar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    CardView nameCardView = ViewBindings.findChildViewById(root,
            R.id.nameCardView);
    
    if (nameCardView == null) {
      String missingId = root.getResources().getResourceName(R.id.nameCardView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView nameTextView = ViewBindings.findChildViewById(root,
            R.id.nameTextView);
    
    if (nameTextView == null) {
      String missingId = root.getResources().getResourceName(R.id.nameTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    Toolbar nameToolBar = ViewBindings.findChildViewById(root,
            R.id.nameToolBar);
    
    if (nameToolBar == null) {
      String missingId = root.getResources().getResourceName(R.id.nameToolBar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView personalDetailLBLTextView = ViewBindings.findChildViewById(root,
            R.id.personalDetailLBLTextView);
    
    if (personalDetailLBLTextView == null) {
      String missingId = root.getResources().getResourceName(R.id.personalDetailLBLTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView personalDetailNameLBLTextView = ViewBindings.findChildViewById(root,
            R.id.personalDetailNameLBLTextView);
    
    if (personalDetailNameLBLTextView == null) {
      String missingId = root.getResources().getResourceName(R.id.personalDetailNameLBLTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView phoneNumberTextView = ViewBindings.findChildViewById(root,
            R.id.phoneNumberTextView);
    
    if (phoneNumberTextView == null) {
      String missingId = root.getResources().getResourceName(R.id.phoneNumberTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView phoneTitleTextView = ViewBindings.findChildViewById(root,
            R.id.phoneTitleTextView);
    
    if (phoneTitleTextView == null) {
      String missingId = root.getResources().getResourceName(R.id.phoneTitleTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    Toolbar phoneToolBar = ViewBindings.findChildViewById(root,
            R.id.phoneToolBar);
    
    if (phoneToolBar == null) {
      String missingId = root.getResources().getResourceName(R.id.phoneToolBar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    // The root is cast here, midway through the lookups. A root that is not a ConstraintLayout
    // therefore throws ClassCastException before scrollViewMain, toolbar and
    // yourContactDetailLBLTextView are searched for. In the other two bindings, the root cast
    // comes last.
    ConstraintLayout scope = (ConstraintLayout) root;
    
    NestedScrollView scrollViewMain = ViewBindings.findChildViewById(root,
            R.id.scrollViewMain);
    
    if (scrollViewMain == null) {
      String missingId = root.getResources().getResourceName(R.id.scrollViewMain);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    // Uses the lowercase toolbar ID, unlike tool_bar in the other two bindings. Matching is by
    // exact ID, so the layout must declare this one.
    MaterialToolbar toolbar = ViewBindings.findChildViewById(root,
            R.id.toolbar);
    
    if (toolbar == null) {
      String missingId = root.getResources().getResourceName(R.id.toolbar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView yourContactDetailLBLTextView = ViewBindings.findChildViewById(root,
            R.id.yourContactDetailLBLTextView);
    
    if (yourContactDetailLBLTextView == null) {
      String missingId = root.getResources().getResourceName(R.id.yourContactDetailLBLTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    // The root is cast again for rootView. The cast for scope has already succeeded by this point,
    // so this one cannot fail. The argument order must match the constructor, where many TextView
    // and Toolbar parameters sit side by side and a swap would still compile.
    return new HubDetailsBinding((ConstraintLayout) root, addressFieldLayout, addressTextView, addressTitleTextView, addressView, editAddressButton, editNameButton, editPhoneNumberButton, emailTextView, emailTitleTextView, emailToolBar, nameCardView, nameTextView, nameToolBar, personalDetailLBLTextView, personalDetailNameLBLTextView, phoneNumberTextView, phoneTitleTextView, phoneToolBar, scope, scrollViewMain, toolbar, yourContactDetailLBLTextView);
  }
}
