/*
 * Shows a two-button prompt asking the user to phone for help, and on confirmation hands the
 * stored phone number to ReportBreakdownViewModel. newInstance packs the message, title, number
 * and call-mode flag into the fragment arguments, and onCreateDialog reads them back, so they
 * survive the fragment being recreated. Each button sends an analytics event whose label carries
 * the host activity's fault description, then dismisses the dialog.
 */
package app.breakdown.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.dormevio.android.dormevio.R;

import app.ui2.BaseActivity;
import app.base.BaseDialogFragment;
import app.maps.DialogHelper;

import breakdown2.ReportBreakdownViewModel;

public class CallAaDialog extends BaseDialogFragment {

    /**
     * Any of the strings may be null. A null or empty title is not set, and a null message falls
     * back to the default call text when the dialog is built.
     */
    public static CallAaDialog newInstance(String dialogMessage, String dialogTitle, String phoneNumber, boolean makeBackgroundCall) {
        CallAaDialog dialog = new CallAaDialog();

        Bundle args = new Bundle();
        args.putString("CALL_AA_BREAKDOWN_DIALOG_MESSAGE", dialogMessage);
        args.putString("CALL_AA_BREAKDOWN_DIALOG_TITLE", dialogTitle);
        args.putString("CALL_AA_BREAKDOWN_PHONE_NUMBER", phoneNumber);
        args.putBoolean("CALL_AA_BREAKDOWN_MAKE_BACKGROUND_CALL", makeBackgroundCall);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getScreenName() {
        return "breakdown call AA";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogHelper dialogHelper  = new DialogHelper(getActivity());
        String dialogTitle = getArguments().getString("CALL_AA_BREAKDOWN_DIALOG_TITLE");
        // Stays empty unless the host is a BaseActivity, so the labels then read "call for help -
        // " with nothing after it.
        String customDesc = "";

        if(getActivity() instanceof BaseActivity) {
            customDesc = ((BaseActivity) getActivity()).getFaultDescription();
        }


        if (!TextUtils.isEmpty(dialogTitle)) {
             dialogHelper.setTitle(getArguments().getString("CALL_AA_BREAKDOWN_DIALOG_TITLE", dialogTitle));

        }
        // Defaults to true when the flag is absent from the arguments.
        boolean makeBackgroundCall = getArguments().getBoolean("CALL_AA_BREAKDOWN_MAKE_BACKGROUND_CALL", true);

        dialogHelper.setMessage(getArguments().getString("CALL_AA_BREAKDOWN_DIALOG_MESSAGE", getString(R.string.bss_call_aa_message)));
        // Copied into a final local because customDesc is reassigned above, and lambdas may only
        // capture effectively final variables. For a description of "flat tyre", the positive
        // label becomes "call for help - flat tyre : call".
        String finalCustomDesc = customDesc;
        dialogHelper.setPositiveButton(getString(R.string.bss_call_aa_button), view -> {
            trackInteraction("breakdown", "call for help - " + finalCustomDesc,
                    "call", "call for help - "+finalCustomDesc+ " : call", "call");

            // The flag picks which ViewModel call receives the number. The dialog is dismissed
            // only after the number has been handed over.
            if(makeBackgroundCall) {
                getViewModelProvider().get(ReportBreakdownViewModel.class).callInBackground(getArguments().getString("CALL_AA_BREAKDOWN_PHONE_NUMBER"));
            } else {
                getViewModelProvider().get(ReportBreakdownViewModel.class).callDirectly(getArguments().getString("CALL_AA_BREAKDOWN_PHONE_NUMBER"));
            }
            dismiss();
        });

        dialogHelper.setNegativeButton(getString(R.string.bss_cancel), view -> {

            trackInteraction("breakdown", "call for help - " + finalCustomDesc, "cancel", "call for help - "+ finalCustomDesc+ " : cancel", "cancel");
            dismiss();
        });
        return dialogHelper.create();

    }
}
