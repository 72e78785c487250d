/*
 * Shows service-update text supplied at creation, with Continue and Cancel buttons, and reports
 * the outcome to a ServiceUpdateListener host. The listener is set only when a
 * BreakdownLaunchActivity or SyreRiaFaultsDetailActivity attaches. The Cancel button and
 * cancelling the dialog itself both reach listener.onCancel, while Continue reaches
 * listener.onContinue. Each button dismisses, records analytics, then notifies.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity;
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaFaultsDetailActivity;

import app.base.BaseDialogFragment;
import app.maps.DialogHelper;
import tracing.ClickTracer;

public class ServiceUpdateDialog extends BaseDialogFragment {

    public interface ServiceUpdateListener {
        void onCancel();

        void onContinue();
    }

    ServiceUpdateListener listener;

    public ServiceUpdateDialog() { }

    public static ServiceUpdateDialog newInstance(String serviceUpdateText) {
        // TextUtils.isEmpty rejects null and empty text alike, so the dialog always has a message
        // to show.
        if (TextUtils.isEmpty(serviceUpdateText)) {
            throw new IllegalArgumentException("Service Update Text cannot be null");
        }
        Bundle args = new Bundle();
        args.putString("SERVICE_UPDATE_TEXT_LABEL", serviceUpdateText);

        ServiceUpdateDialog dialog = new ServiceUpdateDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected String getPromptName() {
        return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(
                getActivity(), "ServiceUpdateprompt");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast assumes both activity types implement ServiceUpdateListener; other hosts leave
        // listener null, and both outcomes are then only tracked.
        if ((context instanceof BreakdownLaunchActivity)
                || (context instanceof SyreRiaFaultsDetailActivity)) {
            listener = (ServiceUpdateListener) context;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        DialogHelper helper = new DialogHelper(getActivity());
        helper.setTitle(getString(R.string.bss_service_update));
        helper.setMessage(bundle.getString("SERVICE_UPDATE_TEXT_LABEL"));
        helper.setPositiveButton(
                getString(R.string.continue_button),
                view -> {
                    ClickTracer.onClickEnter(view);
                    try {
                        ServiceUpdateDialog.this.onContinueClicked(view);
                    } finally {
                        ClickTracer.onClickExit();
                    }
                });
        helper.setNegativeButton(
                getString(R.string.bss_cancel),
                view -> {
                    ClickTracer.onClickEnter(view);
                    try {
                        ServiceUpdateDialog.this.onCancelClicked(view);
                    } finally {
                        ClickTracer.onClickExit();
                    }
                });

        return helper.create();
    }

    /**
     * Order is dismiss, track, then notify, so the listener runs after dismissal has been
     * requested.
     */
    private void onContinueClicked(View view) {
        dismiss();

        trackInteraction(
                "breakdown",
                "service update - too busy",
                "continue",
                "breakdown safetyfirst : safety advice continue",
                "continue");

        if (listener != null) {
            listener.onContinue();
        }
    }

    private void onCancelClicked(View view) {
        // Same order as Continue; this path reaches listener.onCancel directly because dismiss()
        // does not fire the cancel callback.
        dismiss();

        trackInteraction(
                "breakdown",
                "service update - too busy",
                "cancel",
                "breakdown safetyfirst : safety advice cancel",
                "cancel");

        if (listener != null) {
            listener.onCancel();
        }
    }
}
