/*
 * Resolves Android data binding lookups for this app's layouts. getDataBinder turns a layout
 * resource ID into a local number through INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's
 * tag is the exact string expected for that layout, and builds the matching binding class; a
 * missing or wrong tag throws. getLayoutId goes the other way, from tag string to resource ID
 * through LayoutTags, and convertBrIdToString maps binding property IDs to names through BrIds.
 * collectDependencies adds the data binding library's base adapters mapper alongside this one.
 */
package com.dormevio.android.dormevio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.ActionButtonsBinding;
import app.databinding.ActivityHomeBinding;
import app.databinding.AddressSearchBinding;
import app.databinding.AssistDetailsBinding;
import app.databinding.BreakdownReportedBinding;
import app.databinding.BreakdownToolbarBinding2;
import app.databinding.GuidelineSpannedBinding;
import app.databinding.MapFragmentBinding;
import app.databinding.MembershipDetailsBinding;
import app.databinding.MembershipNumberScreenBinding;
import app.databinding.MtaAddressBinding2;
import app.databinding.MtaAddressChangeBindingImpl;
import app.databinding.NotificationPromptBinding;
import app.databinding.PoiDetailsBinding;
import app.databinding.ReminderCardBinding2;
import app.databinding.RoutePlannerBinding;
import app.databinding.RoutePlannerHomeBinding;
import app.databinding.SignInAccountBinding;
import app.databinding.SignInAccountTypeBindingImpl;
import app.databinding.SyreRiaBinding;

/**
 * A layout's local constant, its lookup entry, its switch case and its LayoutTags entry must all
 * be kept in step when a layout is added or removed.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as an unknown layout.
   */
  private static final int LAYOUT_AASBMIDDLEVIEW = 1;

  private static final int LAYOUT_ACTIVITYACCIDENTASSIST = 2;

  private static final int LAYOUT_ACTIVITYBREAKDOWNATHOME = 3;

  private static final int LAYOUT_ACTIVITYBREAKDOWNMEMBERSHIPNUMBER = 4;

  private static final int LAYOUT_ACTIVITYBREAKDOWNREQUESTREPORTED = 5;

  private static final int LAYOUT_ACTIVITYBREAKDOWNSUBMIT = 6;

  private static final int LAYOUT_ACTIVITYFORCEUPDATE = 7;

  private static final int LAYOUT_ACTIVITYHOME = 8;

  private static final int LAYOUT_ACTIVITYHOMEMAP = 9;

  private static final int LAYOUT_ACTIVITYHOMEPOIROW = 10;

  private static final int LAYOUT_ACTIVITYMTAADDRESSCHANGE = 11;

  private static final int LAYOUT_ACTIVITYNOTIFICATIONPROMPT = 12;

  private static final int LAYOUT_ACTIVITYROUTEPLANNER = 13;

  private static final int LAYOUT_ACTIVITYROUTEPLANNERPOI = 14;

  private static final int LAYOUT_FRAGMENTLOGINREMINDER = 15;

  private static final int LAYOUT_FRAGMENTMTAADDRESSSEARCH = 16;

  private static final int LAYOUT_FRAGMENTMTAADDRESSSELECTION = 17;

  private static final int LAYOUT_FRAGMENTSIGNINACCOUNTRADIOBUTTON = 18;

  private static final int LAYOUT_FRAGMENTSIGNINACCOUNTTYPE = 19;

  private static final int LAYOUT_POIINNERCOORDINATOR = 20;

  /**
   * Capacity 20 matches the twenty layouts registered in the static block; it only sizes the array
   * at first, so more entries can still be added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aa_sbmiddle_view, LAYOUT_AASBMIDDLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_accident_assist, LAYOUT_ACTIVITYACCIDENTASSIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_breakdown_at_home, LAYOUT_ACTIVITYBREAKDOWNATHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_breakdown_membership_number, LAYOUT_ACTIVITYBREAKDOWNMEMBERSHIPNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_breakdown_request_reported, LAYOUT_ACTIVITYBREAKDOWNREQUESTREPORTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_breakdown_submit, LAYOUT_ACTIVITYBREAKDOWNSUBMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_force_update, LAYOUT_ACTIVITYFORCEUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_map, LAYOUT_ACTIVITYHOMEMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_poi_row, LAYOUT_ACTIVITYHOMEPOIROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mta_address_change, LAYOUT_ACTIVITYMTAADDRESSCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification_prompt, LAYOUT_ACTIVITYNOTIFICATIONPROMPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_routeplanner, LAYOUT_ACTIVITYROUTEPLANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_routeplanner_poi, LAYOUT_ACTIVITYROUTEPLANNERPOI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_reminder, LAYOUT_FRAGMENTLOGINREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mta_address_search, LAYOUT_FRAGMENTMTAADDRESSSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mta_address_selection, LAYOUT_FRAGMENTMTAADDRESSSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in_account_radio_button, LAYOUT_FRAGMENTSIGNINACCOUNTRADIOBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in_account_type, LAYOUT_FRAGMENTSIGNINACCOUNTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.poi_inner_coordinator, LAYOUT_POIINNERCOORDINATOR);
  }

  /**
   * Takes a single root view. Example: R.layout.activity_home maps to 8, the tag must equal
   * layout/activity_home_0, and a RoutePlannerHomeBinding is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout absent from the lookup yields 0 and skips to the null return, meaning this mapper
    // has no binding for it; a layout it does know must carry a tag, else RuntimeException.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares with equals, so only the exact tag string passes; any other tag,
      // including the same name with a different suffix, throws IllegalArgumentException naming
      // the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_AASBMIDDLEVIEW: {
          if ("layout/aa_sbmiddle_view_0".equals(tag)) {
            return new SyreRiaBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for aa_sbmiddle_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCIDENTASSIST: {
          if ("layout/activity_accident_assist_0".equals(tag)) {
            return new AssistDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_accident_assist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBREAKDOWNATHOME: {
          if ("layout/activity_breakdown_at_home_0".equals(tag)) {
            return new BreakdownToolbarBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_breakdown_at_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBREAKDOWNMEMBERSHIPNUMBER: {
          if ("layout/activity_breakdown_membership_number_0".equals(tag)) {
            return new MembershipNumberScreenBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_breakdown_membership_number is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBREAKDOWNREQUESTREPORTED: {
          if ("layout/activity_breakdown_request_reported_0".equals(tag)) {
            return new BreakdownReportedBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_breakdown_request_reported is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBREAKDOWNSUBMIT: {
          if ("layout/activity_breakdown_submit_0".equals(tag)) {
            return new MembershipDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_breakdown_submit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORCEUPDATE: {
          if ("layout/activity_force_update_0".equals(tag)) {
            return new ActionButtonsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_force_update is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new RoutePlannerHomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMEMAP: {
          if ("layout/activity_home_map_0".equals(tag)) {
            return new RoutePlannerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMEPOIROW: {
          if ("layout/activity_home_poi_row_0".equals(tag)) {
            return new ReminderCardBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_poi_row is invalid. Received: " + tag);
        }
        // Binding class names do not follow layout names, so find the class for a layout by its
        // case here rather than by its name.
        case  LAYOUT_ACTIVITYMTAADDRESSCHANGE: {
          if ("layout/activity_mta_address_change_0".equals(tag)) {
            return new MtaAddressChangeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_mta_address_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTIFICATIONPROMPT: {
          if ("layout/activity_notification_prompt_0".equals(tag)) {
            return new NotificationPromptBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_notification_prompt is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYROUTEPLANNER: {
          if ("layout/activity_routeplanner_0".equals(tag)) {
            return new ActivityHomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_routeplanner is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYROUTEPLANNERPOI: {
          if ("layout/activity_routeplanner_poi_0".equals(tag)) {
            return new PoiDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_routeplanner_poi is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINREMINDER: {
          if ("layout/fragment_login_reminder_0".equals(tag)) {
            return new GuidelineSpannedBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMTAADDRESSSEARCH: {
          if ("layout/fragment_mta_address_search_0".equals(tag)) {
            return new AddressSearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mta_address_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMTAADDRESSSELECTION: {
          if ("layout/fragment_mta_address_selection_0".equals(tag)) {
            return new MtaAddressBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mta_address_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNINACCOUNTRADIOBUTTON: {
          if ("layout/fragment_sign_in_account_radio_button_0".equals(tag)) {
            return new SignInAccountTypeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_in_account_radio_button is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNINACCOUNTTYPE: {
          if ("layout/fragment_sign_in_account_type_0".equals(tag)) {
            return new SignInAccountBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_in_account_type is invalid. Received: " + tag);
        }
        case  LAYOUT_POIINNERCOORDINATOR: {
          if ("layout/poi_inner_coordinator_0".equals(tag)) {
            return new MapFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for poi_inner_coordinator is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from INTERNAL_LAYOUT_ID_LOOKUP, since each of the twenty
    // cases either returns or throws.
    return null;
  }

  /**
   * Accepts an array of root views; a null or empty array returns null before views[0] is read,
   * which avoids an out-of-bounds access.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout the first view must carry a tag, else RuntimeException; past that check
    // the method returns null whether or not the layout is known.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns the one extra mapper to consult, the library's base adapters mapper; capacity 1 fits
   * that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks the ID up in BrIds; an ID outside 0 to 14 gives null, since SparseArray.get returns null
   * for a missing key.
   */
  @Override
  public String convertBrIdToString(int localizedId) {
    return BrIds.brNames.get(localizedId);
  }

  /**
   * A null tag and an unknown tag both return 0, the value meaning no layout. Example:
   * layout/activity_home_0 returns R.layout.activity_home.
   */
  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.layoutsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names for binding property IDs 0 to 14, with _all at 0 and the rest in alphabetical order.
   */
  private static class BrIds {
    static final SparseArray<String> brNames = new SparseArray<String>(15);
    static {
      brNames.put(0, "_all");
      brNames.put(1, "benefitButtonTxt");
      brNames.put(2, "benefitMessageTxt");
      brNames.put(3, "bodyText");
      brNames.put(4, "clickHandler");
      brNames.put(5, "imageContentDiscBind");
      brNames.put(6, "imageDrawableBind");
      brNames.put(7, "myClickHandler");
      brNames.put(8, "onClick");
      brNames.put(9, "onPhoneClickCallback");
      brNames.put(10, "poiData");
      brNames.put(11, "poiTxt");
      brNames.put(12, "selected");
      brNames.put(13, "titleText");
      brNames.put(14, "viewModel");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder: the same twenty tag strings, each mapped to its
   * layout resource ID, so any tag accepted there resolves here.
   */
  private static class LayoutTags {
    static final HashMap<String, Integer> layoutsByTag = new HashMap<String, Integer>(20);
    static {
      layoutsByTag.put("layout/aa_sbmiddle_view_0", R.layout.aa_sbmiddle_view);
      layoutsByTag.put("layout/activity_accident_assist_0", R.layout.activity_accident_assist);
      layoutsByTag.put("layout/activity_breakdown_at_home_0", R.layout.activity_breakdown_at_home);
      layoutsByTag.put("layout/activity_breakdown_membership_number_0", R.layout.activity_breakdown_membership_number);
      layoutsByTag.put("layout/activity_breakdown_request_reported_0", R.layout.activity_breakdown_request_reported);
      layoutsByTag.put("layout/activity_breakdown_submit_0", R.layout.activity_breakdown_submit);
      layoutsByTag.put("layout/activity_force_update_0", R.layout.activity_force_update);
      layoutsByTag.put("layout/activity_home_0", R.layout.activity_home);
      layoutsByTag.put("layout/activity_home_map_0", R.layout.activity_home_map);
      layoutsByTag.put("layout/activity_home_poi_row_0", R.layout.activity_home_poi_row);
      layoutsByTag.put("layout/activity_mta_address_change_0", R.layout.activity_mta_address_change);
      layoutsByTag.put("layout/activity_notification_prompt_0", R.layout.activity_notification_prompt);
      layoutsByTag.put("layout/activity_routeplanner_0", R.layout.activity_routeplanner);
      layoutsByTag.put("layout/activity_routeplanner_poi_0", R.layout.activity_routeplanner_poi);
      layoutsByTag.put("layout/fragment_login_reminder_0", R.layout.fragment_login_reminder);
      layoutsByTag.put("layout/fragment_mta_address_search_0", R.layout.fragment_mta_address_search);
      layoutsByTag.put("layout/fragment_mta_address_selection_0", R.layout.fragment_mta_address_selection);
      layoutsByTag.put("layout/fragment_sign_in_account_radio_button_0", R.layout.fragment_sign_in_account_radio_button);
      layoutsByTag.put("layout/fragment_sign_in_account_type_0", R.layout.fragment_sign_in_account_type);
      layoutsByTag.put("layout/poi_inner_coordinator_0", R.layout.poi_inner_coordinator);
    }
  }
}
