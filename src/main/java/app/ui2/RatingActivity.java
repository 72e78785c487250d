/*
 * Shows a rating prompt when the upgrade view model reports a rating result. onCreate subscribes
 * handleRatingResult to the view model's upgrade state, with the activity as lifecycle owner, and
 * onStart asks the view model to check for a dismissable upgrade, which may push a new state. Only
 * results 4 and 5 open a dialog; any other value is ignored.
 */
package app.ui2;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dormevio.android.dormevio.AppPreferences;
import com.dormevio.android.dormevio.R;

import dialogs.RatingPromptDialog;
import app.viewmodel.UpgradeViewModel;

public abstract class RatingActivity extends BaseActivity {

  public void handleRatingResult(int result) {
    if (result == 4) { // benefit usage
      // The stored time is reset before the dialog shows; this case writes -1, while the breakdown
      // case writes 0.
      AppPreferences.setBenefitVisitedTime(-1L);
      var positiveText = getString(R.string.benefit_rating_message_positive);
      var negativeText = getString(R.string.benefit_rating_message_negative);
      var neutralText = getString(R.string.benefit_rating_message_neutral);
      // The texts go in neutral, positive, negative order, followed by a number and a label that
      // differ per case.
      var dialog = RatingPromptDialog.newInstance(neutralText, positiveText, negativeText, 0,
        "benefit usage");
      dialog.show(getSupportFragmentManager(), RatingPromptDialog.class.getSimpleName());
    } else if (result == 5) { // breakdown tracked
      AppPreferences.setHappyBreakdownTrackedTime(0L);
      var positiveText = getString(R.string.rating_message_positive);
      var negativeText = getString(R.string.breakdown_rating_message_negative);
      var neutralText = getString(R.string.breakdown_tracked_rating_message_neutral);
      var dialog = RatingPromptDialog.newInstance(neutralText, positiveText, negativeText, 2,
        "breakdown tracked");
      dialog.show(getSupportFragmentManager(), RatingPromptDialog.class.getSimpleName());
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewModelProvider modelProvider = getViewModelProvider();
    UpgradeViewModel viewModel = modelProvider.get(UpgradeViewModel.class);
    // onStart gets this same view model instance, because both methods use the one shared
    // ViewModelProvider.
    viewModel.getUpgradeState().observe(this, this::handleRatingResult);
  }

  @Override
  public void onStart() {
    super.onStart();
    ViewModelProvider modelProvider = getViewModelProvider();
    UpgradeViewModel viewModel = modelProvider.get(UpgradeViewModel.class);
    viewModel.checkDismissableUpgrade();
  }
}
