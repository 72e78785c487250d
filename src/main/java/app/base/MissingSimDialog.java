/*
 * Tells the user a SIM card is missing with a title, a message and a single OK button that closes
 * the dialog. The click goes through the tracer wrapper before dismissing, and the analytics
 * screen name uses the suffix "MissingSIMprompt".
 */
package app.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;

import app.maps.DialogHelper;
import tracing.ClickTracer;

public class MissingSimDialog extends BaseDialogFragment {

    @Override
    protected String getScreenName() {
        return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(getActivity(), "MissingSIM" + "prompt");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogHelper builder = new DialogHelper(getActivity());

        builder.setTitle(getString(R.string.missing_sim_card));
        builder.setMessage(getString(R.string.insert_sim_card));

        builder.setPositiveButton(getString(R.string.ok_button), this::onOkClicked);

        return builder.create();
    }

    // The click is reported to the tracer before and after it is handled.
    private void onOkClicked(View v1) {
        ClickTracer.onClickStart(v1);
        try {
            dismissOk(v1);
            ClickTracer.onClickEnd();
        } catch (Throwable e) {
            ClickTracer.onClickEnd();
            throw e;
        }
    }

    private void dismissOk(View view) {
        dismiss();
    }


    /**
     * Takes no arguments because the dialog's text comes only from string resources.
     */
    public static MissingSimDialog newInstance() {
        return new MissingSimDialog();
    }
}
