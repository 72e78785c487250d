/*
 * Lets the user cancel a tracked breakdown by picking one close reason, or keep it. onCreateDialog
 * builds one full-width button for each close reason loaded from CloseReasonStore, and each button
 * carries that reason's close code. Tapping one dismisses the dialog, records analytics with the
 * code and passes the code to the host through CancelReportListener. The don't-cancel button
 * records and dismisses without telling the host. The view binding is held from onCreateDialog
 * until onDestroyView.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.button.MaterialButton;
import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownTrackerActivity;
import com.dormevio.android.dormevio.utils.UiHelper;

import java.util.List;

import app.base.BaseDialogFragment;
import app.databinding.DialogCancelBreakdownBinding;
import app.modal.ModalContent;
import breakdown.CloseReasonStore;
import tracing.ClickTracer;

public class CancelReportDialog extends BaseDialogFragment {

    public interface CancelReportListener {
        void onCancelBreakdown(String closeCode);
    }

    CancelReportListener listener;
    DialogCancelBreakdownBinding binding;

    public static CancelReportDialog newInstance() {
        return new CancelReportDialog();
    }

    @Override
    protected String getPromptName() {
        return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(
                getActivity(), "Cancelprompt");
    }

    /**
     * Public so a host can cancel directly. It dismisses first with state loss allowed, then
     * tracks, then notifies the listener with the same code.
     */
    public void cancelBreakdown(String closeCode) {
        dismissAllowingStateLoss();

        trackInteraction(
                "breakdown",
                "cancel breakdown report",
                closeCode,
                "cancel breakdown report : " + closeCode,
                closeCode);

        if (listener != null) {
            listener.onCancelBreakdown(closeCode);
        }
    }

    /**
     * Keeping the breakdown is only recorded and dismissed; no listener method exists for it.
     */
    public void keepBreakdown() {
        trackInteraction(
                "breakdown",
                "cancel breakdown report",
                "don't cancel",
                "cancel breakdown report : don't cancel",
                "don't cancel");
        
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a BreakdownTrackerActivity host is cast to CancelReportListener; with any other
        // host a chosen reason is tracked but not delivered.
        if (context instanceof BreakdownTrackerActivity) {
            listener = (CancelReportListener)context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        binding = DialogCancelBreakdownBinding.inflate(inflater,null, false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AADialogTheme);
        dialogBuilder.setView(binding.getRoot());

        List<ModalContent> closeCodes = CloseReasonStore.getCloseReasons(getActivity());
        // The dialog is created before the buttons are added; they still appear because the
        // builder holds the same root view that the loop then fills.
        AlertDialog dialog = dialogBuilder.create();

        // An empty reason list yields a dialog with only the don't-cancel button.
        for (ModalContent item : closeCodes) {
            // Each iteration's lambda captures its own item's code, so every button reports the
            // reason it displays.
            final String CALL_AA_OFFLINE_BUTTON_TAG_ID = item.getCloseCode();
            ContextThemeWrapper bld =
                    new ContextThemeWrapper(getActivity(), R.style.AAButton);
            // The style is applied both through the themed context and as the default style
            // argument.
            MaterialButton btn = new MaterialButton(bld, null, R.style.AAButton);
            btn.setText(item.getTitle());
            btn.setOnClickListener(
                    view -> {
                        ClickTracer.onClickEnter(view);
                        try {
                            CancelReportDialog.this.onReportOptionClicked(CALL_AA_OFFLINE_BUTTON_TAG_ID, view);
                        } finally {
                            ClickTracer.onClickExit();
                        }
                    });

            binding.buttonContainer.addView(btn);
            // Set after adding, these params replace the container's defaults with full width and
            // wrapped height.
            btn.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Height is capped at 60dp, converted to pixels for the screen density; padding is
            // zeroed so the centred label fits within that cap.
            btn.setMaxHeight(UiHelper.dpToPx(getActivity(), 60f));
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(0, 0, 0, 0);
        }

        binding.dontCancel.setOnClickListener(
                view -> {
                    ClickTracer.onClickEnter(view);
                    try {
                        CancelReportDialog.this.onCancelClicked(view);
                    } finally {
                        ClickTracer.onClickExit();
                    }
                });

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so the fragment does not keep the destroyed view hierarchy.
        binding = null;
    }

    private void onReportOptionClicked(String closeCode, View view) {
        cancelBreakdown(closeCode);
    }

    private void onCancelClicked(View view) {
        keepBreakdown();
    }
}
