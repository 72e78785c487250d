/*
 * Warns that a breakdown is already reported and offers three actions: pass the support number on,
 * track the existing report, or cancel. The buttons of BreakdownAlreadyExistsBinding go through
 * ClickTracer to call, track and cancel. Those methods are public so the host can trigger them
 * too. Each one records an analytics interaction before it dismisses. Only track notifies the
 * host, through TrackRequestListener, and that listener is wired only when a
 * BreakdownLaunchActivity attaches.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity;

import app.base.BaseDialogFragment;
import app.databinding.BreakdownAlreadyExistsBinding;
import breakdown2.ReportBreakdownViewModel;
import tracing.ClickTracer;

public class ExistingBreakdownDialog extends BaseDialogFragment {

    public interface TrackRequestListener {
        void onTrackRequested(DialogFragment view);
    }

    TrackRequestListener listener;
    BreakdownAlreadyExistsBinding binding;

    public ExistingBreakdownDialog() {
        super();
    }

    /**
     * The formatted number is kept in arguments, so it is still available when the fragment is
     * recreated and when call runs.
     */
    public static ExistingBreakdownDialog newInstance(String formattedNumber) {
        Bundle args = new Bundle();
        args.putString("CALL_AA_BREAKDOWN_PHONE_NUMBER", formattedNumber);

        ExistingBreakdownDialog dialog = new ExistingBreakdownDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected String getPromptName() {
        return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(
                getActivity(), "ExistingBreakdownprompt");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = BreakdownAlreadyExistsBinding.inflate(getActivity().getLayoutInflater());
        // The title view is made visible explicitly before its text is set.
        binding.titleMessage.title.setVisibility(View.VISIBLE);
        binding.titleMessage.title.setText(getString(R.string.bss_track_breakdown));
        binding.titleMessage.message.setText(getString(R.string.bss_existing_breakdown));

        binding.justCallActionButton.setOnClickListener(
                view -> {
                    ClickTracer.onClickEnter(view);
                    try {
                        ExistingBreakdownDialog.this.onCallClicked(view);
                    } finally {
                        ClickTracer.onClickExit();
                    }
                });
        binding.trackItActionButton.setOnClickListener(
                view -> {
                    ClickTracer.onClickEnter(view);
                    try {
                        ExistingBreakdownDialog.this.onTrackClicked(view);
                    } finally {
                        ClickTracer.onClickExit();
                    }
                });
        binding.cancelActionButton.setOnClickListener(
                view -> {
                    ClickTracer.onClickEnter(view);
                    try {
                        ExistingBreakdownDialog.this.onCancelClicked(view);
                    } finally {
                        ClickTracer.onClickExit();
                    }
                });

        // The themed builder wraps the binding root, which already has its texts and listeners in
        // place.
        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(getActivity(),R.style.AADialogTheme);
        dialogBuilder.setView(binding.getRoot());

        return dialogBuilder.create();
    }

    private void onCallClicked(View view) {
        call();
    }

    private void onTrackClicked(View view) {
        track();
    }

    private void onCancelClicked(View view) {
        cancel();
    }

    public void call() {
        trackInteraction(
                "breakdown",
                "already reported breakdown",
                "call",
                "breakdown safetyfirst : call",
                "call");

        // The call action passes the stored number to copyPhoneNumber on the view model from the
        // base class's provider.
        getViewModelProvider().get(ReportBreakdownViewModel.class).copyPhoneNumber(
                getArguments().getString("CALL_AA_BREAKDOWN_PHONE_NUMBER"));
        dismiss();
    }

    public void cancel() {
        trackInteraction(
                "breakdown",
                "already reported breakdown",
                "cancel",
                "breakdown safetyfirst : cancel",
                "cancel");

        dismiss();
    }

    public void track() {
        // All three actions share the already-reported action name but use the breakdown
        // safetyfirst label prefix.
        trackInteraction(
                "breakdown",
                "already reported breakdown",
                "track",
                "breakdown safetyfirst : track breakdown",
                "track");

        // Dismissed with state loss allowed, then the host is told, and it receives this fragment
        // as the dialog that made the request.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onTrackRequested(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast assumes that activity implements TrackRequestListener; any other host gets no
        // track callback.
        if (context instanceof BreakdownLaunchActivity) {
            listener = (TrackRequestListener)context;
        }
    }
}
