/*
 * Collects typed references to the views of the activity_hub_settings layout: switches, cards,
 * subheadings, rows, a progress bar and a web view under a ConstraintLayout root. inflate creates
 * the tree and hands it to bind. bind resolves seventeen children by id in field order, wraps
 * three row views in HubItemRowWithIconBinding, and reuses the root itself as rootContainer. The
 * first missing id ends the lookup with a NullPointerException naming it; otherwise every field is
 * set once and never changes.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dormevio.android.dormevio.R;

public final class HubSettingsBinding implements ViewBinding {
  /**
   * The same object as rootContainer; getRoot returns this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout accessibilityCard;

  @NonNull
  public final TextView accessibilitySubheading;

  @NonNull
  public final TextView fingerPrintSubHeading;

  /**
   * fingerPrintSwitch, hardOfHearingSwitch and stayLoggedInSwitch are all SwitchMaterial; bind
   * only finds them and sets no checked state.
   */
  @NonNull
  public final SwitchMaterial fingerPrintSwitch;

  @NonNull
  public final SwitchMaterial hardOfHearingSwitch;

  @NonNull
  public final LinearLayout notificationsCard;

  /**
   * A nested binding over the row found at notificationsSettings, not the view itself.
   * updateEmailAddressButton and updatePasswordButton use the same row binding type.
   */
  @NonNull
  public final HubItemRowWithIconBinding notificationsSettings;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not looked up. bind casts the root itself, because findChildViewById searches only the root's
   * children and never returns the root.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ScrollView scrollViewMain;

  @NonNull
  public final TextView stayLoggedInSubheading;

  @NonNull
  public final SwitchMaterial stayLoggedInSwitch;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * uaLoginCard and universalAccountCardView are separate LinearLayouts, each looked up under its
   * own id.
   */
  @NonNull
  public final LinearLayout uaLoginCard;

  @NonNull
  public final LinearLayout universalAccountCardView;

  /**
   * Typed as a row binding, not a Button; it wraps the view found at the updateEmailAddressButton
   * id.
   */
  @NonNull
  public final HubItemRowWithIconBinding updateEmailAddressButton;

  @NonNull
  public final HubItemRowWithIconBinding updatePasswordButton;

  /**
   * A plain WebView reference; bind only finds it and loads no content.
   */
  @NonNull
  public final WebView webView;

  /**
   * Takes the root twice, as rootView and as rootContainer; bind supplies the same cast object for
   * both.
   */
  private HubSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accessibilityCard, @NonNull TextView accessibilitySubheading,
      @NonNull TextView fingerPrintSubHeading, @NonNull SwitchMaterial fingerPrintSwitch,
      @NonNull SwitchMaterial hardOfHearingSwitch, @NonNull LinearLayout notificationsCard,
      @NonNull HubItemRowWithIconBinding notificationsSettings, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout rootContainer, @NonNull ScrollView scrollViewMain,
      @NonNull TextView stayLoggedInSubheading, @NonNull SwitchMaterial stayLoggedInSwitch,
      @NonNull MaterialToolbar toolbar, @NonNull LinearLayout uaLoginCard,
      @NonNull LinearLayout universalAccountCardView,
      @NonNull HubItemRowWithIconBinding updateEmailAddressButton,
      @NonNull HubItemRowWithIconBinding updatePasswordButton, @NonNull WebView webView) {
    this.rootView = rootView;
    this.accessibilityCard = accessibilityCard;
    this.accessibilitySubheading = accessibilitySubheading;
    this.fingerPrintSubHeading = fingerPrintSubHeading;
    this.fingerPrintSwitch = fingerPrintSwitch;
    this.hardOfHearingSwitch = hardOfHearingSwitch;
    this.notificationsCard = notificationsCard;
    this.notificationsSettings = notificationsSettings;
    this.progressBar = progressBar;
    this.rootContainer = rootContainer;
    this.scrollViewMain = scrollViewMain;
    this.stayLoggedInSubheading = stayLoggedInSubheading;
    this.stayLoggedInSwitch = stayLoggedInSwitch;
    this.toolbar = toolbar;
    this.uaLoginCard = uaLoginCard;
    this.universalAccountCardView = universalAccountCardView;
    this.updateEmailAddressButton = updateEmailAddressButton;
    this.updatePasswordButton = updatePasswordButton;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HubSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HubSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates activity_hub_settings with attachToRoot false. parent only lends layout params, and
    // attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.activity_hub_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HubSettingsBinding bind(@NonNull View rootView) {
    LinearLayout accessibilityCard = null;
    TextView accessibilitySubheading = null;
    TextView fingerPrintSubHeading = null;
    SwitchMaterial fingerPrintSwitch = null;
    SwitchMaterial hardOfHearingSwitch = null;
    LinearLayout notificationsCard = null;
    HubItemRowWithIconBinding notificationsSettings = null;
    // Raw row view for notificationsSettings, kept only until it is wrapped in its binding.
    View _viewOfHubItemRowWithIcon = null;
    ProgressBar progressBar = null;
    ConstraintLayout rootContainer = null;
    ScrollView scrollViewMain = null;
    TextView stayLoggedInSubheading = null;
    SwitchMaterial stayLoggedInSwitch = null;
    MaterialToolbar toolbar = null;
    LinearLayout uaLoginCard = null;
    LinearLayout universalAccountCardView = null;
    HubItemRowWithIconBinding updateEmailAddressButton = null;
    // Separate raw holders for the second and third rows, used the same way.
    View _viewOfHubItemRowWithIcon1 = null;
    HubItemRowWithIconBinding updatePasswordButton = null;
    View _viewOfHubItemRowWithIcon2 = null;
    WebView webView = null;
    int id;
    // The first missing view leaves the block with its id for the error message.
    missingId: {
      id = R.id.accessibilityCard;
      accessibilityCard = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityCard == null) {
        break missingId;
      }
      id = R.id.accessibilitySubheading;
      accessibilitySubheading = ViewBindings.findChildViewById(rootView, id);
      if (accessibilitySubheading == null) {
        break missingId;
      }
      id = R.id.fingerPrintSubHeading;
      fingerPrintSubHeading = ViewBindings.findChildViewById(rootView, id);
      if (fingerPrintSubHeading == null) {
        break missingId;
      }
      id = R.id.fingerPrintSwitch;
      fingerPrintSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fingerPrintSwitch == null) {
        break missingId;
      }
      id = R.id.hardOfHearingSwitch;
      hardOfHearingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hardOfHearingSwitch == null) {
        break missingId;
      }
      id = R.id.notificationsCard;
      notificationsCard = ViewBindings.findChildViewById(rootView, id);
      if (notificationsCard == null) {
        break missingId;
      }
      id = R.id.notificationsSettings;
      // Fetched as a plain View and wrapped only after the null check, so
      // HubItemRowWithIconBinding.bind never receives null.
      _viewOfHubItemRowWithIcon = ViewBindings.findChildViewById(rootView, id);
      if (_viewOfHubItemRowWithIcon == null) {
        break missingId;
      }
      notificationsSettings = HubItemRowWithIconBinding.bind(_viewOfHubItemRowWithIcon);
      id = R.id.progressBar;
      progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The cast runs before the remaining lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException even if every later view exists.
      rootContainer = (ConstraintLayout) rootView;
      id = R.id.scrollViewMain;
      scrollViewMain = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewMain == null) {
        break missingId;
      }
      id = R.id.stayLoggedInSubheading;
      stayLoggedInSubheading = ViewBindings.findChildViewById(rootView, id);
      if (stayLoggedInSubheading == null) {
        break missingId;
      }
      id = R.id.stayLoggedInSwitch;
      stayLoggedInSwitch = ViewBindings.findChildViewById(rootView, id);
      if (stayLoggedInSwitch == null) {
        break missingId;
      }
      id = R.id.toolbar;
      toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.uaLoginCard;
      uaLoginCard = ViewBindings.findChildViewById(rootView, id);
      if (uaLoginCard == null) {
        break missingId;
      }
      id = R.id.universalAccountCardView;
      universalAccountCardView = ViewBindings.findChildViewById(rootView, id);
      if (universalAccountCardView == null) {
        break missingId;
      }
      id = R.id.updateEmailAddressButton;
      _viewOfHubItemRowWithIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (_viewOfHubItemRowWithIcon1 == null) {
        break missingId;
      }
      // Same find, check and wrap steps as notificationsSettings.
      updateEmailAddressButton = HubItemRowWithIconBinding.bind(_viewOfHubItemRowWithIcon1);
      id = R.id.updatePasswordButton;
      _viewOfHubItemRowWithIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (_viewOfHubItemRowWithIcon2 == null) {
        break missingId;
      }
      updatePasswordButton = HubItemRowWithIconBinding.bind(_viewOfHubItemRowWithIcon2);
      id = R.id.webView;
      webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      // rootContainer fills both the rootView and rootContainer parameters, so getRoot and
      // rootContainer return one object.
      return new HubSettingsBinding(rootContainer, accessibilityCard, accessibilitySubheading,
          fingerPrintSubHeading, fingerPrintSwitch, hardOfHearingSwitch, notificationsCard,
          notificationsSettings, progressBar, rootContainer, scrollViewMain, stayLoggedInSubheading,
          stayLoggedInSwitch, toolbar, uaLoginCard, universalAccountCardView, updateEmailAddressButton,
          updatePasswordButton, webView);
    }
    // Example: if only webView is missing, id still holds the webView id from the last step, and
    // the message ends with package:id/webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
