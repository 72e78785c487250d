/*
 * Abstract data-binding base for the fragment_login_reminder layout. It exposes the login and
 * dismiss buttons, the reminder text and two guidelines, plus a LoginReminderViewModel slot that a
 * concrete subclass fills through setViewModel. The inflate overloads create the concrete instance
 * through inflateInternal, unattached and with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import breakdown.arch.LoginReminderViewModel;

import com.dormevio.android.dormevio.R;

public abstract class FragmentLoginReminderBinding extends ViewDataBinding {
  @NonNull
  public final Button loginButton;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextView reminderText;

  @NonNull
  public final Button dismissButton;

  /**
   * Written by the subclass's setViewModel; it is null until then, and getViewModel returns it as
   * is.
   */
  protected LoginReminderViewModel mViewModel;

  protected FragmentLoginReminderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull Button loginButton, @NonNull Guideline startGuideline,
      @NonNull Guideline endGuideline, @NonNull TextView reminderText,
      @NonNull Button dismissButton) {
    // _localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.reminderText = reminderText;
    this.dismissButton = dismissButton;
  }

  public abstract void setViewModel(@Nullable LoginReminderViewModel viewModel);

  @NonNull
  public static FragmentLoginReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component, so callers need not pass one to the deprecated
    // two-argument form.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is neither attached nor given parent layout params.
    return inflateInternal(inflater, R.layout.fragment_login_reminder, null, false, component);
  }

  @Nullable
  public LoginReminderViewModel getViewModel() {
    return mViewModel;
  }
}
