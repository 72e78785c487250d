package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the fragment_sign_in_account_type binding: three included account-type rows in
 * contentLayout, the email, its correction link and the next button.
 */
public abstract class SignInAccountFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RadioOptionBinding cardRow;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RadioOptionBinding firstRow;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final RadioOptionBinding secondRow;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView wrongEmail;

  protected SignInAccountFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioOptionBinding cardRow, LinearLayout contentLayout,
      RadioOptionBinding firstRow, TextView emailTextView, RadioOptionBinding secondRow,
      Button nextButton, TextView wrongEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardRow = cardRow;
    this.contentLayout = contentLayout;
    this.firstRow = firstRow;
    this.emailTextView = emailTextView;
    this.secondRow = secondRow;
    this.nextButton = nextButton;
    this.wrongEmail = wrongEmail;
  }
}
