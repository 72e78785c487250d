/*
 * Shows the track-my-rescue message. Its only button calls showTrackerDialog, which shows the next
 * dialog on the parent fragment manager and then removes this one.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;

import app.base.BaseDialogFragment;
import app.breakdown.dialog.NoBreakdownDialog;
import app.maps.DialogHelper;
import tracing.ClickTracer;

/**
 * Single Continue button that swaps this dialog for NoBreakdownDialog.
 */
public class TrackRescueDialog extends BaseDialogFragment {

    public TrackRescueDialog() {
        super();
    }

    public static TrackRescueDialog newInstance() {
        return new TrackRescueDialog();
    }

    @Override
    protected String getPromptName() {
        return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(
                getActivity(), "Trackprompt");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogHelper helper = new DialogHelper(getActivity());
        helper.setMessage(getString(R.string.bss_track_my_rescue_message));
        helper.setPositiveButton(
                getString(R.string.continue_button),
                view -> {
                    ClickTracer.onClickEnter(view);
                    try {
                        TrackRescueDialog.this.onContinueClicked(view);
                    } finally {
                        ClickTracer.onClickExit();
                    }
                });

        return helper.create();
    }

    private void onContinueClicked(View view) {
        showTrackerDialog(view);
    }

    private void showTrackerDialog(View view) {
        NoBreakdownDialog dialog = NoBreakdownDialog.newInstance();
        // The cast needs the host activity to implement NoBreakdownDialog.NumberChangeListener;
        // any other host throws ClassCastException here.
        dialog.setListener((NoBreakdownDialog.NumberChangeListener)getActivity());
        // Shown on the parent manager and tagged by class simple name before this dialog is
        // dismissed with state loss allowed, so the next prompt is added while this fragment is
        // still attached.
        dialog.show(getParentFragmentManager(), NoBreakdownDialog.class.getSimpleName());
        dismissAllowingStateLoss();
    }
}
