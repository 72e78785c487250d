/*
 * Wraps an inflated charge-detail layout whose root is a LinearLayout and holds typed references
 * to ten of its child views, including a toolbar, a TableLayout, a row layout and seven text
 * views. Callers get an instance from either inflate overload, and both end in bind, or they call
 * bind directly on a view they already have. bind resolves all ten children by id before the
 * private constructor stores them, so an instance is never built with a view missing. getRoot
 * returns the same root view that bind received.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChargeDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Several fields add a Text suffix to their id: this one is found under accessible_24_hours,
   * addressValueText under address_value, nameText under name, and likewise for connectors,
   * distance and the others.
   */
  @NonNull
  public final TextView accessible24HoursText;

  @NonNull
  public final TextView addressValueText;

  @NonNull
  public final LinearLayout benefitsRow;

  @NonNull
  public final TextView connectorsText;

  @NonNull
  public final TextView distanceText;

  /**
   * Found under layout_container and typed as a TableLayout, so the view with that id must be a
   * TableLayout or a subclass of it.
   */
  @NonNull
  public final TableLayout layoutContainer;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView organisationOwnerText;

  @NonNull
  public final TextView subscriptionRequiredText;

  @NonNull
  public final MaterialToolbar toolBar;

  /**
   * Only bind calls this, after every lookup has succeeded. Most neighbouring parameters share the
   * TextView type, so the argument order in bind must match this list exactly; a swapped pair
   * would still compile and put text into the wrong view.
   */
  private ChargeDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accessible24Hours, @NonNull TextView addressValue,
      @NonNull LinearLayout benefitsRow, @NonNull TextView connectors, @NonNull TextView distance,
      @NonNull TableLayout layoutContainer, @NonNull TextView name,
      @NonNull TextView organisationOwner, @NonNull TextView subscriptionRequired,
      @NonNull MaterialToolbar toolBar) {
    this.rootView = rootView;
    this.accessible24HoursText = accessible24Hours;
    this.addressValueText = addressValue;
    this.benefitsRow = benefitsRow;
    this.connectorsText = connectors;
    this.distanceText = distance;
    this.layoutContainer = layoutContainer;
    this.nameText = name;
    this.organisationOwnerText = organisationOwner;
    this.subscriptionRequiredText = subscriptionRequired;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true, so the root still gets layout parameters
    // from parent. When attachToParent is true, parent must not be null, or the addView call below
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_home_charge_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing child throws only once the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ChargeDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id always holds the most recently looked-up id, so after a break it names the view that was
    // missing. For example, if connectors is absent, the break after its lookup leaves id at the
    // connectors id, and distance and the later views are never searched.
    missingId: {
      id = R.id.accessible_24_hours;
      TextView accessible24Hours = ViewBindings.findChildViewById(rootView, id);
      if (accessible24Hours == null) {
        break missingId;
      }

      id = R.id.address_value;
      TextView addressValue = ViewBindings.findChildViewById(rootView, id);
      if (addressValue == null) {
        break missingId;
      }

      id = R.id.benefits_row;
      LinearLayout benefitsRow = ViewBindings.findChildViewById(rootView, id);
      if (benefitsRow == null) {
        break missingId;
      }

      id = R.id.connectors;
      TextView connectors = ViewBindings.findChildViewById(rootView, id);
      if (connectors == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.layout_container;
      TableLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.organisation_owner;
      TextView organisationOwner = ViewBindings.findChildViewById(rootView, id);
      if (organisationOwner == null) {
        break missingId;
      }

      id = R.id.subscription_required;
      TextView subscriptionRequired = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRequired == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all ten lookups pass; a root of another type
      // throws ClassCastException here.
      return new ChargeDetailBinding((LinearLayout) rootView, accessible24Hours, addressValue,
          benefitsRow, connectors, distance, layoutContainer, name, organisationOwner,
          subscriptionRequired, toolBar);
    }
    // getResourceName returns the full package:type/entry form, so a missing toolbar yields a
    // message ending in id/tool_bar. The method throws rather than returning a binding with a null
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
