/*
 * Single-button notice that breakdown tracking is complete. Pressing OK finishes the host activity
 * instead of only dismissing, and that also closes this dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.R;

import app.base.BaseDialogFragment;
import app.maps.DialogHelper;
import tracing.ClickTracer;

public class NoBreakdownDialog extends BaseDialogFragment {

    public NoBreakdownDialog() {
        super();
    }

    /**
     * Takes no arguments, so nothing is read from a bundle.
     */
    public static NoBreakdownDialog newInstance() {
        NoBreakdownDialog dialog = new NoBreakdownDialog();
        return dialog;
    }

    @Override
    protected String getPromptName() {
        return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(
                getActivity(), "NoBreakdownprompt");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Logged on each dialog creation, including recreation after a configuration change.
        AppLog.logInfo("NoBreakdownDialog", "onCreateDialog(Bundle)");

        DialogHelper helper = new DialogHelper(getActivity());
        helper.setMessage(getString(R.string.breakdown_tracking_complete));
        helper.setPositiveButton(
                getString(R.string.ok_button),
                view -> {
                    ClickTracer.onClickEnter(view);
                    try {
                        NoBreakdownDialog.this.onOkClicked(view);
                    } finally {
                        ClickTracer.onClickExit();
                    }
                });

        return helper.create();
    }

    private void onOkClicked(View view) {
        // Ends the whole activity; unlike the breakdown dialogs here, no analytics interaction is
        // recorded.
        getActivity().finish();
    }
}
