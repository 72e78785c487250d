/*
 * Binds the activity_routeplanner_fuel_details layout, whose root must be a LinearLayout, and
 * exposes nine of its child views as fixed typed references. inflate creates the tree and passes
 * it to bind. bind checks each ID in turn, throws on the first missing one, and otherwise builds
 * the instance through the private constructor, so every field of a returned binding is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FuelDetailsBinding implements ViewBinding {
  
  public final TextView addressValue;
  
  public final LinearLayout benefitsRow;
  
  public final TextView dateRecorded;
  
  public final TextView distance;
  
  public final TextView fuelValue;
  
  /**
   * Typed as plain View, so any widget class under info_divider passes the type check.
   */
  public final View infoDivider;
  
  public final TextView name;
  
  public final TextView price;
  
  /**
   * A MaterialToolbar here, while BreakdownMapBinding binds the same tool_bar ID name to its own
   * toolbar class. Each binding checks only against the tree it was given.
   */
  public final MaterialToolbar toolBar;
  
  private final LinearLayout rootView;
  
  /**
   * Private, so bind is the only caller. It stores the references without checking them again.
   */
  private FuelDetailsBinding(LinearLayout rootView, TextView addressValue,
      LinearLayout benefitsRow, TextView dateRecorded, TextView distance, TextView fuelValue,
      View infoDivider, TextView name, TextView price, MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.addressValue = addressValue;
    this.benefitsRow = benefitsRow;
    this.dateRecorded = dateRecorded;
    this.distance = distance;
    this.fuelValue = fuelValue;
    this.infoDivider = infoDivider;
    this.name = name;
    this.price = price;
    this.toolBar = toolBar;
  }
  
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
  
  public static FuelDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  public static FuelDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches by hand, so the returned view is always the layout
    // root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_routeplanner_fuel_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  /**
   * Performs nine lookups in declaration order. A missing view raises a NullPointerException
   * naming the full resource, for example one ending in ":id/address_value", and nothing after it
   * is checked.
   */
  public static FuelDetailsBinding bind(View root) {
    TextView addressValue = ViewBindings.findChildViewById(root,
            R.id.address_value);
    
    if (addressValue == null) {
      String missingId = root.getResources().getResourceName(R.id.address_value);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    LinearLayout benefitsRow = ViewBindings.findChildViewById(root,
            R.id.benefits_row);
    
    if (benefitsRow == null) {
      String missingId = root.getResources().getResourceName(R.id.benefits_row);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView dateRecorded = ViewBindings.findChildViewById(root,
            R.id.date_recorded);
    
    if (dateRecorded == null) {
      String missingId = root.getResources().getResourceName(R.id.date_recorded);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView distance = ViewBindings.findChildViewById(root,
            R.id.distance);
    
    if (distance == null) {
      String missingId = root.getResources().getResourceName(R.id.distance);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView fuelValue = ViewBindings.findChildViewById(root,
            R.id.fuel_value);
    
    if (fuelValue == null) {
      String missingId = root.getResources().getResourceName(R.id.fuel_value);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    View infoDivider = ViewBindings.findChildViewById(root,
            R.id.info_divider);
    
    if (infoDivider == null) {
      String missingId = root.getResources().getResourceName(R.id.info_divider);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    // The search covers only views under root, so short IDs like name and price are matched only
    // within this tree.
    TextView name = ViewBindings.findChildViewById(root,
            R.id.name);
    
    if (name == null) {
      String missingId = root.getResources().getResourceName(R.id.name);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView price = ViewBindings.findChildViewById(root,
            R.id.price);
    
    if (price == null) {
      String missingId = root.getResources().getResourceName(R.id.price);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    MaterialToolbar toolBar = ViewBindings.findChildViewById(root,
            R.id.tool_bar);
    
    if (toolBar == null) {
      String missingId = root.getResources().getResourceName(R.id.tool_bar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    // A root that is not a LinearLayout throws ClassCastException here, after every child lookup
    // has already passed.
    return new FuelDetailsBinding((LinearLayout) root, addressValue, benefitsRow, dateRecorded, distance, fuelValue, infoDivider, name, price, toolBar);
  }
}
