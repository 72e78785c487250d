/*
 * Confirmation dialog for when the advanced breakdown system is off. It has one wording that
 * includes the phone number and another for hard-of-hearing users. newInstance puts the number and
 * the flag into the arguments bundle. onCreateDialog reads them to pick the title, message and
 * button text, and the number is read again when the button is pressed. Confirming records an
 * analytics interaction, asks ReportBreakdownViewModel to report the breakdown and dismisses.
 * Cancelling records and dismisses.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;

import app.ui2.BaseActivity;
import app.base.BaseDialogFragment;
import app.maps.DialogHelper;
import breakdown2.ReportBreakdownViewModel;
import tracing.ClickTracer;

public class CallBreakdownDialog extends BaseDialogFragment {

    DialogHelper dialogBuilder;

    public CallBreakdownDialog() {
        super();
    }

    public static CallBreakdownDialog newInstance(String formattedNumber, boolean hardOfHearing) {
        Bundle args = new Bundle();
        args.putString("CALL_AA_BREAKDOWN_PHONE_NUMBER", formattedNumber);
        args.putBoolean("HARD_OF_HEARING_USER_FOR_ADVANCED_SYSTEM_OFF", hardOfHearing);

        CallBreakdownDialog dialog = new CallBreakdownDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected String getPromptName() {
        // Falls back to an empty prompt name when the host is not a BaseActivity.
        return getActivity() instanceof BaseActivity ?
                AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(
                        getActivity(), "AdvancedBreakdownOffprompt") :
                "";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String formattedNumber = getArguments().getString("CALL_AA_BREAKDOWN_PHONE_NUMBER");
        // A missing flag defaults to false, which gives the standard wording with the number.
        boolean hardOfHearing = getArguments().getBoolean("HARD_OF_HEARING_USER_FOR_ADVANCED_SYSTEM_OFF", false);

        dialogBuilder = new DialogHelper(getActivity());
        // Example: hardOfHearing=false gives a title, a message formatted with the number and an
        // OK button; true gives no title, the SMS message and the send-SMS-now button.
        if (!hardOfHearing) {
            dialogBuilder.setTitle(getString(R.string.bss_submit_and_call));
        }

        if (hardOfHearing) {
            dialogBuilder.setMessage(getString(R.string.bss_sms_advanced_breakdown_system_off));
        }
        else {
            dialogBuilder.setMessage(
                    getString(R.string.bss_advanced_breakdown_system_off, formattedNumber));
        }
        dialogBuilder.setPositiveButton(
                hardOfHearing ?
                        getString(R.string.sms_breakdown_send_sms_now) : getString(R.string.ok_button),
                view -> {
                    // onClickExit sits in finally so every traced enter is paired with an exit
                    // even if the handler throws.
                    ClickTracer.onClickEnter(view);
                    try {
                        CallBreakdownDialog.this.onCallClicked(hardOfHearing, view);
                    } finally {
                        ClickTracer.onClickExit();
                    }
                });
        dialogBuilder.setNegativeButton(
                getString(R.string.bss_cancel),
                view -> {
                    ClickTracer.onClickEnter(view);
                    try {
                        CallBreakdownDialog.this.onCancelClicked(view);
                    } finally {
                        ClickTracer.onClickExit();
                    }
                });

        return dialogBuilder.create();
    }

    private void onCallClicked(boolean hardOfHearing, View view) {
        trackInteraction(
                "breakdown",
                "breakdown offline",
                "call",
                "breakdown offline : call",
                "call");

        // The view model comes from the base class's provider; the number is read from arguments
        // again here instead of being captured at creation.
        ReportBreakdownViewModel viewModel = getViewModelProvider().get(ReportBreakdownViewModel.class);
        // The same hardOfHearing flag that chose the wording is passed on, so the report matches
        // what the user saw.
        viewModel.reportBreakdown(
                getArguments().getString("CALL_AA_BREAKDOWN_PHONE_NUMBER"),
                hardOfHearing);
        // Dismissal comes last, after the analytics record and the report request have both been
        // made.
        dismiss();
    }

    private void onCancelClicked(View view) {
        trackInteraction(
                "breakdown",
                "breakdown offline",
                "cancel",
                "breakdown offline : cancel",
                "cancel");

        dismiss();
    }
}
