/*
 * Wraps one inflated copy of the activity_breakdown_map layout and hands out typed references to
 * twenty-three of its child views, plus its FrameLayout root. Callers get an instance only through
 * inflate or bind. inflate builds the view tree from the layout resource and passes it to bind.
 * bind looks up every child by resource ID, stops with an exception at the first one that is
 * absent, and otherwise calls the private constructor. Since no other path reaches the
 * constructor, every public field of a returned binding is non-null and keeps pointing at the same
 * view for the life of the instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AABreakdownToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so that generic code can call getRoot without knowing which layout it
 * holds. The fields are public final, so they are fixed once bind has built the instance and
 * cannot be reassigned by callers.
 */
public final class BreakdownMapBinding implements ViewBinding {
  
  /**
   * Like every public field here, this is filled only through the constructor from bind's lookups.
   * The declared type must match the view class used in the layout; otherwise the assignment in
   * bind throws ClassCastException before the null check is reached.
   */
  public final TextView addNotes;
  
  public final CheckBox atHome;
  
  public final FrameLayout atHomeContainer;
  
  public final ImageView atHomeInfo;
  
  public final LinearLayout breakdownButtonContainer;
  
  public final TextView charCount;
  
  public final LinearLayout homeNotCovered;
  
  public final TextView homePostcode;
  
  public final TextView locationDescription;
  
  public final TextView locationNotes;
  
  /**
   * Uses the androidx ConstraintLayout rather than a platform layout class, so the layout must
   * declare that class, or a subclass, under location_notes_layout.
   */
  public final ConstraintLayout locationNotesLayout;
  
  public final TextView locationSearching;
  
  public final TextView locationTitle;
  
  public final TextView locationUnknown;
  
  public final FrameLayout mapContainer;
  
  public final Button mapNext;
  
  public final Button mapNoLocationSharing;
  
  public final Button mapOpenLocationSettings;
  
  public final LinearLayout progressBackground;
  
  public final ProgressBar progressBar;
  
  public final TextView progressMessage;
  
  public final ScrollView scrollView;
  
  /**
   * Typed as the app's own AABreakdownToolbar class, so the view found under tool_bar must be that
   * class or a subclass for bind to succeed.
   */
  public final AABreakdownToolbar toolBar;
  
  /**
   * Private and exposed only through getRoot. It is the same object that bind received, narrowed
   * to FrameLayout.
   */
  private final FrameLayout rootView;
  
  /**
   * Private so that the only way to build an instance is bind, which has already checked that each
   * argument was found. The constructor only stores the references and does no checks of its own.
   */
  private BreakdownMapBinding(FrameLayout rootView, TextView addNotes, CheckBox atHome,
      FrameLayout atHomeContainer, ImageView atHomeInfo, LinearLayout breakdownButtonContainer,
      TextView charCount, LinearLayout homeNotCovered, TextView homePostcode,
      TextView locationDescription, TextView locationNotes, ConstraintLayout locationNotesLayout,
      TextView locationSearching, TextView locationTitle, TextView locationUnknown,
      FrameLayout mapContainer, Button mapNext, Button mapNoLocationSharing,
      Button mapOpenLocationSettings, LinearLayout progressBackground, ProgressBar progressBar,
      TextView progressMessage, ScrollView scrollView, AABreakdownToolbar toolBar) {
    this.rootView = rootView;
    this.addNotes = addNotes;
    this.atHome = atHome;
    this.atHomeContainer = atHomeContainer;
    this.atHomeInfo = atHomeInfo;
    this.breakdownButtonContainer = breakdownButtonContainer;
    this.charCount = charCount;
    this.homeNotCovered = homeNotCovered;
    this.homePostcode = homePostcode;
    this.locationDescription = locationDescription;
    this.locationNotes = locationNotes;
    this.locationNotesLayout = locationNotesLayout;
    this.locationSearching = locationSearching;
    this.locationTitle = locationTitle;
    this.locationUnknown = locationUnknown;
    this.mapContainer = mapContainer;
    this.mapNext = mapNext;
    this.mapNoLocationSharing = mapNoLocationSharing;
    this.mapOpenLocationSettings = mapOpenLocationSettings;
    this.progressBackground = progressBackground;
    this.progressBar = progressBar;
    this.progressMessage = progressMessage;
    this.scrollView = scrollView;
    this.toolBar = toolBar;
  }
  
  /**
   * Narrows ViewBinding's View return type to FrameLayout, the class the layout root must have. It
   * returns the same instance on every call.
   */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
  
  /**
   * Convenience overload that passes no parent and no attach. The new tree therefore gets no
   * layout params from a parent until a caller adds it somewhere.
   */
  public static BreakdownMapBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is called on it directly. When attachToParent is false, parent may be null.
   */
  public static BreakdownMapBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked for it. A non-null
    // parent still supplies layout params for the root. Attaching by hand below keeps the returned
    // view as the layout's own root; letting the inflater attach would make it return the parent
    // instead.
    View root = inflater.inflate(R.layout.activity_breakdown_map, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs. If bind then fails, the root has already been added to
      // the parent.
      parent.addView(root);
    }
    // All ID lookups happen in bind; inflate adds nothing beyond creating and optionally attaching
    // the tree.
    return bind(root);
  }
  
  /**
   * Accepts any view tree, not only one made by inflate. Required children are searched for by ID
   * in the order the fields are declared. The first one not found ends the method with a
   * NullPointerException whose message names the resource, and later IDs are not checked. The root
   * itself must be a FrameLayout, or the cast in the final return throws ClassCastException after
   * all lookups have passed.
   */
  public static BreakdownMapBinding bind(View root) {
    TextView addNotes = ViewBindings.findChildViewById(root,
            R.id.add_notes);
    
    // The resource name is fetched only on failure, so the success path never touches Resources.
    // getResourceName returns the full package:type/entry form, so the message ends in something
    // like ":id/add_notes".
    if (addNotes == null) {
      String missingId = root.getResources().getResourceName(R.id.add_notes);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    CheckBox atHome = ViewBindings.findChildViewById(root,
            R.id.at_home);
    
    if (atHome == null) {
      String missingId = root.getResources().getResourceName(R.id.at_home);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    // This field is expected to be a FrameLayout. If the layout holds a different class under
    // at_home_container, the assignment throws ClassCastException instead of the null check
    // firing.
    FrameLayout atHomeContainer = ViewBindings.findChildViewById(root,
            R.id.at_home_container);
    
    if (atHomeContainer == null) {
      String missingId = root.getResources().getResourceName(R.id.at_home_container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    ImageView atHomeInfo = ViewBindings.findChildViewById(root,
            R.id.at_home_info);
    
    if (atHomeInfo == null) {
      String missingId = root.getResources().getResourceName(R.id.at_home_info);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    // IDs mix snake_case and camelCase, for example breakdownButtonContainer and mapContainer.
    // Each field name matches its ID as written, so renaming an ID in the layout also means
    // changing the R.id reference here.
    LinearLayout breakdownButtonContainer = ViewBindings.findChildViewById(root,
            R.id.breakdownButtonContainer);
    
    if (breakdownButtonContainer == null) {
      String missingId = root.getResources().getResourceName(R.id.breakdownButtonContainer);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView charCount = ViewBindings.findChildViewById(root,
            R.id.char_count);
    
    if (charCount == null) {
      String missingId = root.getResources().getResourceName(R.id.char_count);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    LinearLayout homeNotCovered = ViewBindings.findChildViewById(root,
            R.id.home_not_covered);
    
    if (homeNotCovered == null) {
      String missingId = root.getResources().getResourceName(R.id.home_not_covered);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView homePostcode = ViewBindings.findChildViewById(root,
            R.id.home_postcode);
    
    if (homePostcode == null) {
      String missingId = root.getResources().getResourceName(R.id.home_postcode);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView locationDescription = ViewBindings.findChildViewById(root,
            R.id.location_description);
    
    if (locationDescription == null) {
      String missingId = root.getResources().getResourceName(R.id.location_description);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView locationNotes = ViewBindings.findChildViewById(root,
            R.id.location_notes);
    
    if (locationNotes == null) {
      String missingId = root.getResources().getResourceName(R.id.location_notes);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    ConstraintLayout locationNotesLayout = ViewBindings.findChildViewById(root,
            R.id.location_notes_layout);
    
    if (locationNotesLayout == null) {
      String missingId = root.getResources().getResourceName(R.id.location_notes_layout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView locationSearching = ViewBindings.findChildViewById(root,
            R.id.location_searching);
    
    if (locationSearching == null) {
      String missingId = root.getResources().getResourceName(R.id.location_searching);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView locationTitle = ViewBindings.findChildViewById(root,
            R.id.location_title);
    
    if (locationTitle == null) {
      String missingId = root.getResources().getResourceName(R.id.location_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView locationUnknown = ViewBindings.findChildViewById(root,
            R.id.location_unknown);
    
    if (locationUnknown == null) {
      String missingId = root.getResources().getResourceName(R.id.location_unknown);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    FrameLayout mapContainer = ViewBindings.findChildViewById(root,
            R.id.mapContainer);
    
    if (mapContainer == null) {
      String missingId = root.getResources().getResourceName(R.id.mapContainer);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    Button mapNext = ViewBindings.findChildViewById(root,
            R.id.map_next);
    
    if (mapNext == null) {
      String missingId = root.getResources().getResourceName(R.id.map_next);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    Button mapNoLocationSharing = ViewBindings.findChildViewById(root,
            R.id.map_no_location_sharing);
    
    if (mapNoLocationSharing == null) {
      String missingId = root.getResources().getResourceName(R.id.map_no_location_sharing);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    Button mapOpenLocationSettings = ViewBindings.findChildViewById(root,
            R.id.map_open_location_settings);
    
    if (mapOpenLocationSettings == null) {
      String missingId = root.getResources().getResourceName(R.id.map_open_location_settings);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    LinearLayout progressBackground = ViewBindings.findChildViewById(root,
            R.id.progress_background);
    
    if (progressBackground == null) {
      String missingId = root.getResources().getResourceName(R.id.progress_background);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    ProgressBar progressBar = ViewBindings.findChildViewById(root,
            R.id.progress_bar);
    
    if (progressBar == null) {
      String missingId = root.getResources().getResourceName(R.id.progress_bar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    TextView progressMessage = ViewBindings.findChildViewById(root,
            R.id.progress_message);
    
    if (progressMessage == null) {
      String missingId = root.getResources().getResourceName(R.id.progress_message);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    // The scroll view id is declared by the Dorsalin SDK's resources
    ScrollView scrollView = ViewBindings.findChildViewById(root,
            R.id.scrollView);
    
    if (scrollView == null) {
      String missingId = root.getResources().getResourceName(R.id.scrollView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    // This is the last lookup. FuelDetailsBinding binds the same tool_bar ID name but expects a
    // MaterialToolbar there; each binding checks only against its own tree.
    AABreakdownToolbar toolBar = ViewBindings.findChildViewById(root,
            R.id.tool_bar);
    
    if (toolBar == null) {
      String missingId = root.getResources().getResourceName(R.id.tool_bar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    // The argument order must match the constructor's parameter list exactly. Many neighbouring
    // parameters share a type, such as the TextViews and the three Buttons, so a swap would still
    // compile but would bind the wrong view. The FrameLayout cast here is the only check on the
    // root's type.
    return new BreakdownMapBinding((FrameLayout) root, addNotes, atHome, atHomeContainer, atHomeInfo, breakdownButtonContainer, charCount, homeNotCovered, homePostcode, locationDescription, locationNotes, locationNotesLayout, locationSearching, locationTitle, locationUnknown, mapContainer, mapNext, mapNoLocationSharing, mapOpenLocationSettings, progressBackground, progressBar, progressMessage, scrollView, toolBar);
  }
}
