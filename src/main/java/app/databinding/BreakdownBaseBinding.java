/*
 * Holds typed references to the views of a breakdown screen layout on top of the data binding base
 * class, so callers reach each widget through a final field instead of looking it up by id. The
 * protected constructor takes every view ready-made and passes the binding component, root view
 * and local field count straight to ViewDataBinding. The model field is the one slot left for
 * later assignment.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.dormevio.android.dormevio.ui.common.views.AABreakdownToolbar;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import app.model.BreakdownMembershipViewModel;

public abstract class BreakdownBaseBinding extends ViewDataBinding {
  @NonNull
  public final Guideline firstGuideline;

  @NonNull
  public final Guideline secondGuideline;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextInputEditText inputEditText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final AABreakdownToolbar toolbar;

  @NonNull
  public final AAFestivalsProgressView progressView;

  /**
   * Starts null, because the constructor below does not assign it, so anything reading it must
   * tolerate null until a value is stored.
   */
  protected BreakdownMembershipViewModel model;

  protected BreakdownBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline firstGuideline, Guideline secondGuideline, TextView firstTextView,
      TextView secondTextView, TextView thirdTextView, TextView fourthTextView,
      ConstraintLayout container, TextInputEditText inputEditText, Button actionButton,
      TextView messageTextView, AABreakdownToolbar toolbar, AAFestivalsProgressView progressView) {
    // Java requires the super call first; the three values go through unchanged before the view
    // fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstGuideline = firstGuideline;
    this.secondGuideline = secondGuideline;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.container = container;
    this.inputEditText = inputEditText;
    this.actionButton = actionButton;
    this.messageTextView = messageTextView;
    this.toolbar = toolbar;
    this.progressView = progressView;
  }
}
