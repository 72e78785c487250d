/*
 * Asks the user whether to try again after a breakdown check. Continue restarts status polling in
 * BreakdownViewModel and then dismisses, while Close only dismisses.
 */
package app.breakdown.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;

import breakdown.arch.BreakdownViewModel;

import app.maps.DialogHelper;

import app.ui2.BaseActivity;
import app.base.BaseDialogFragment;

public class RetryPromptDialog extends BaseDialogFragment{

    @Override
    protected String getScreenName() {
        // Outside a BaseActivity host, the screen name is an empty string rather than a suffixed
        // name.
        if (getActivity() instanceof BaseActivity) {
            return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(getActivity(), "ValidRetryprompt");
        } else {
            return "";
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogHelper dialogHelper  = new DialogHelper(getActivity());
        dialogHelper.setTitle(getString(R.string.breakdown_valid_prompt_message));
        dialogHelper.setMessage(getString(R.string.try_again));

        dialogHelper.setPositiveButton(getString(R.string.continue_button), view -> {
            RetryPromptDialog.this.handleRetry(view);
        });

        dialogHelper.setNegativeButton(getString(R.string.dialog_close_button_text), view -> {
            RetryPromptDialog.this.handleClose(view);
        });

        return dialogHelper.create();
    }

    /**
     * Only this path touches the ViewModel. Polling is restarted on the instance from
     * getViewModelProvider before the dialog is dismissed.
     */
    private void handleRetry(View view) {
        getViewModelProvider().get(BreakdownViewModel.class).restartStatusPolling();
        dismiss();
    }

    private void handleClose(View view){
        dismiss();
    }
}
