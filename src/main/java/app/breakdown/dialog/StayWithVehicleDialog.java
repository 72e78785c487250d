/*
 * Asks whether the user is with their vehicle. Only the yes answer notifies the registered
 * StayWithVehicleListener, and both answers send an analytics event and dismiss.
 */
package app.breakdown.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.dormevio.android.dormevio.R;

import app.base.BaseDialogFragment;
import app.maps.DialogHelper;

public class StayWithVehicleDialog extends BaseDialogFragment {
    /**
     * Has to be set through setListener before the yes button is tapped, since the button invokes
     * it without a null check.
     */
    private StayWithVehicleListener listener;

    public static StayWithVehicleDialog newInstance() {
        return new StayWithVehicleDialog();
    }

    @Override
    protected String getScreenName() {
        return "";
    }

    public void setListener(StayWithVehicleListener listener){
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogHelper dialogHelper  = new DialogHelper(getActivity());
        dialogHelper.setTitle(getString(R.string.breakdown_stay_with_vehicle_title));
        dialogHelper.setMessage(getString(R.string.breakdown_stay_with_vehicle_body));

        dialogHelper.setPositiveButton(getString(R.string.breakdown_with_vehicle), view -> {
            // The listener runs before tracking and dismissal, so the caller reacts while the
            // dialog is still showing.
            listener.onVehicleConfirmed();
            trackInteraction("breakdown", "are you with your vehicle", "yes", "breakdown safetyfirst : are you with your vehicle : yes", "yes");
            StayWithVehicleDialog.this.dismiss();
        });

        dialogHelper.setNegativeButton(getString(R.string.breakdown_not_with_vehicle), view -> {
            trackInteraction("breakdown", "are you with your vehicle", "no", "breakdown safetyfirst : are you with your vehicle : no", "no");
            StayWithVehicleDialog.this.dismiss();
        });

        return dialogHelper.create();
    }


    public interface StayWithVehicleListener{
        void onVehicleConfirmed();
    }

}
