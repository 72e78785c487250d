/*
 * Keeps direct references to the views of one screen layout: an arrow image, three texts, an
 * expandable section, two chip groups, a progress view, a linear layout and a toolbar. Both
 * inflate overloads end in bind. bind looks up each required child by id in a fixed order and
 * fails fast with the first id it cannot find. The RelativeLayout root is stored twice: as the
 * private root returned by getRoot and as the public rootContainer.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.chip.ChipGroup;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AABreakdownToolbar;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;

import net.cachapa.expandablelayout.ExpandableLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BreakdownFaultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView differentProblemText;

  @NonNull
  public final ExpandableLayout expandableFaults;

  @NonNull
  public final TextView faultsMessage;

  @NonNull
  public final TextView faultsTitleText;

  @NonNull
  public final ChipGroup problems;

  @NonNull
  public final AAFestivalsProgressView progressBar;

  @NonNull
  public final LinearLayout smartLayout;

  @NonNull
  public final ChipGroup smartProblems;

  @NonNull
  public final AABreakdownToolbar toolBar;

  /**
   * Same object as root, since bind passes the cast rootView for both; it exposes the root as a
   * public field.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  private BreakdownFaultBinding(@NonNull RelativeLayout root, @NonNull ImageView arrowImage,
      @NonNull TextView differentProblemText, @NonNull ExpandableLayout expandableFaults,
      @NonNull TextView faultsMessage, @NonNull TextView faultsTitleText,
      @NonNull ChipGroup problemsChipGroup, @NonNull AAFestivalsProgressView progressBar,
      @NonNull LinearLayout smartLayout, @NonNull ChipGroup smartProblemsChipGroup,
      @NonNull AABreakdownToolbar toolBar, @NonNull RelativeLayout rootContainer) {
    this.root = root;
    this.arrowImage = arrowImage;
    this.differentProblemText = differentProblemText;
    this.expandableFaults = expandableFaults;
    this.faultsMessage = faultsMessage;
    this.faultsTitleText = faultsTitleText;
    this.problems = problemsChipGroup;
    this.progressBar = progressBar;
    this.smartLayout = smartLayout;
    this.smartProblems = smartProblemsChipGroup;
    this.toolBar = toolBar;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Overload with no parent, so the view is inflated without a container's layout params and is
   * never attached.
   */
  @NonNull
  public static BreakdownFaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreakdownFaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to true the inflater would hand back parent, not this layout's root, and
    // bind would search the wrong view. Attaching is therefore done by addView after inflation.
    View root = inflater.inflate(R.layout.activity_breakdown_fault, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup is checked before the next one starts, so when several views are missing only the
   * first in this order is reported. For example, with both smartLayout and tool_bar absent, the
   * exception names smartLayout and tool_bar is never looked up.
   */
  @NonNull
  public static BreakdownFaultBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      // The field differentProblemText is filled from R.id.differentProblemTextView; likewise
      // faultsTitleText comes from R.id.faultsTitleTextView, and problems from R.id.problems.
      id = R.id.differentProblemTextView;
      TextView differentProblemText = ViewBindings.findChildViewById(rootView, id);
      if (differentProblemText == null) {
        break missingId;
      }

      id = R.id.expandableFaults;
      ExpandableLayout expandableFaults = ViewBindings.findChildViewById(rootView, id);
      if (expandableFaults == null) {
        break missingId;
      }

      id = R.id.faults_message;
      TextView faultsMessage = ViewBindings.findChildViewById(rootView, id);
      if (faultsMessage == null) {
        break missingId;
      }

      id = R.id.faultsTitleTextView;
      TextView faultsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (faultsTitleText == null) {
        break missingId;
      }

      id = R.id.problems;
      // findChildViewById is generic, so the ChipGroup type comes from this declaration. A view of
      // another class under this id fails with a ClassCastException at the assignment rather than
      // producing null.
      ChipGroup problemsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (problemsChipGroup == null) {
        break missingId;
      }

      id = R.id.progressBar;
      AAFestivalsProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.smartLayout;
      LinearLayout smartLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartLayout == null) {
        break missingId;
      }

      id = R.id.smartProblems;
      ChipGroup smartProblemsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (smartProblemsChipGroup == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      AABreakdownToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is not looked up by id but cast directly; a root of another class throws
      // ClassCastException here, after every child was found.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      return new BreakdownFaultBinding((RelativeLayout) rootView, arrowImage, differentProblemText,
          expandableFaults, faultsMessage, faultsTitleText, problemsChipGroup, progressBar,
          smartLayout, smartProblemsChipGroup, toolBar, rootContainer);
    }
    // getResourceName yields the package-qualified name, so the message reads like "Missing
    // required view with ID: <package>:id/smartLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
