/*
 * Abstract data-binding class for the fragment_mta_address_search layout. It holds public
 * references to the form's views: the address label, search and address inputs with their layouts,
 * status, hint, result and heading texts, the progress bar, scroll view, toolbar and root
 * ConstraintLayout. A generated subclass resolves these from the layout and passes them to the
 * protected constructor. inflate hands the layout ID, parent and attach flag to
 * ViewDataBinding.inflateInternal, using the default binding component unless a caller supplies
 * its own. No variables or view model are declared here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.dormevio.android.dormevio.R;

public abstract class MtaAddressSearchBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final TextView addressLabel;

  @androidx.annotation.NonNull
  public final Button searchButton;

  @androidx.annotation.NonNull
  public final ConstraintLayout rootLayout;

  @androidx.annotation.NonNull
  public final NestedScrollView scrollView;

  @androidx.annotation.NonNull
  public final EditText searchInput;

  @androidx.annotation.NonNull
  public final TextInputLayout searchInputLayout;

  @androidx.annotation.NonNull
  public final TextView hintText;

  @androidx.annotation.NonNull
  public final TextView resultText;

  @androidx.annotation.NonNull
  public final TextView statusText;

  @androidx.annotation.NonNull
  public final TextView headingText;

  @androidx.annotation.NonNull
  public final EditText postcodeText;

  @androidx.annotation.NonNull
  public final TextInputLayout addressInputLayout;

  @androidx.annotation.NonNull
  public final ProgressBar progressBar;

  @androidx.annotation.NonNull
  public final MaterialToolbar toolbar;

  /**
   * Each parameter is stored in the field of the same name, except addressInput, which goes into
   * postcodeText; callers must pass the views in this exact order.
   */
  protected MtaAddressSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addressLabel, Button searchButton, ConstraintLayout rootLayout,
      NestedScrollView scrollView, EditText searchInput, TextInputLayout searchInputLayout,
      TextView hintText, TextView resultText, TextView statusText, TextView headingText,
      EditText addressInput, TextInputLayout addressInputLayout, ProgressBar progressBar,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressLabel = addressLabel;
    this.searchButton = searchButton;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.searchInput = searchInput;
    this.searchInputLayout = searchInputLayout;
    this.hintText = hintText;
    this.resultText = resultText;
    this.statusText = statusText;
    this.headingText = headingText;
    this.postcodeText = addressInput;
    this.addressInputLayout = addressInputLayout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @androidx.annotation.NonNull
  public static MtaAddressSearchBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so the binding adapters available are whatever DataBindingUtil
    // has registered as default.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload is for callers supplying their own component; the overload above passes DataBindingUtil.getDefaultComponent()
   * instead.
   */
  @androidx.annotation.NonNull
  @Deprecated
  public static MtaAddressSearchBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot,
      @androidx.annotation.Nullable Object component) {
    // Unlike the view-binding classes, the parent and attach flag go straight to inflateInternal,
    // so any attaching happens inside the inflation call itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mta_address_search, root, attachToRoot, component);
  }

}
