/*
 * Asks the user to confirm cancelling a parking timer. The cancel button stops the timer and the
 * close button only dismisses the dialog. Each click is wrapped in ClickTracer enter and exit
 * calls. The cancel path hands the work to whichever host it finds: a HomeParkedActivity reached
 * through the button's context, or a ParkingTimerCardFragment found as the parent fragment.
 */
package app.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.home.activities.HomeParkedActivity;

import app.base.BaseActivity;
import app.maps.DialogHelper;
import app.map.poi.ParkingTimerCardFragment;
import tracing.ClickTracer;

public class CancelParkingTimerDialog extends BaseActivity {


    @Override
    protected String getScreenName() {
        return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(this.getActivity(),"CancelParkingTimerprompt");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        DialogHelper helper = new DialogHelper(getActivity());
        helper.setTitle(getString(R.string.cancel_parking_timer));
        helper.setMessage(R.string.please_use_the_cancel_button_below_to_cancel_your_parking_timer);


        // The positive button carries the cancel label, so it is the action that stops the timer,
        // while the negative button closes the dialog with no change.
        helper.setPositiveButton(R.string.cancel, this::onCancelClick);
        helper.setNegativeButton(R.string.dialog_close_button_text, this::onCloseClick);

        return helper.create();

    }

    private void onCloseClick(View view) {
        ClickTracer.onClickEnter(view);
        try {
            closeWithoutCancel(view);
        } finally {
            ClickTracer.onClickExit();
        }
    }

    private void closeWithoutCancel(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        ClickTracer.onClickEnter(view);
        try {
            cancelTimer(view);
        } finally {
            ClickTracer.onClickExit();
        }

    }

    private void cancelTimer(View view) {
        // The activity check wins when both hosts match. If neither matches, nothing is cancelled
        // and the dialog just closes.
        if(view.getContext() instanceof HomeParkedActivity) {
            ((HomeParkedActivity)view.getContext()).cancelParking();
        } else if(getParentFragment() instanceof ParkingTimerCardFragment) {
            ((ParkingTimerCardFragment)getParentFragment()).clearTimerAndHide();
        }
        dismiss();
    }

    public static CancelParkingTimerDialog newInstance() {
        CancelParkingTimerDialog cancelParkingTimerDialog = new CancelParkingTimerDialog();
        return cancelParkingTimerDialog;
    }
}
