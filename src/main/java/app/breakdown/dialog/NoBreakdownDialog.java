/*
 * Shows a three-button dialog when no breakdown could be detected, with a
 * TripleButtonDialogBinding view inside an AlertDialog. The positive button has
 * ReportBreakdownViewModel copy the fixed breakdown number. The neutral button tells the
 * NumberChangeListener that a different number is wanted. The negative button only closes. Each
 * handler records its choice, runs between ClickTracer enter and exit, and ends with dismiss.
 * setListener must be called before the neutral button is tapped, because onChangeNumberClicked
 * calls the listener without a null check.
 */
package app.breakdown.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dormevio.android.dormevio.R;

import app.base.BaseDialogFragment;
import breakdown2.ReportBreakdownViewModel;
import app.databinding.TripleButtonDialogBinding;
import tracing.ClickTracer;

public class NoBreakdownDialog extends BaseDialogFragment {
    TripleButtonDialogBinding binding;

    public interface NumberChangeListener {
        void onNumberChangeRequested();
    }

    private NumberChangeListener listener;

    private void onCallClicked(View view) {

        trackInteraction("breakdown", "breakdown - no breakdown found", "call",
                "breakdown - no breakdown found : call", "call");

        // Uses the same number resource that the breakdown prompt dialog reports to.
        getViewModelProvider().get(ReportBreakdownViewModel.class).copyPhoneNumber(getString(R.string.bss_aa_call_number));
        dismiss();
    }

    private void onChangeNumberClicked(View view) {
        trackInteraction("breakdown", "breakdown - no breakdown found", "change number",
                "breakdown - no breakdown found : change number", "change number");
        listener.onNumberChangeRequested();
        dismiss();
    }

    private void onCancelClicked(View view) {
        // Cancel means close this window.
        trackInteraction("breakdown", "breakdown - no breakdown found", "cancel",
                "breakdown - no breakdown found : cancel", "cancel");
        dismiss();
    }

    public static NoBreakdownDialog newInstance() {
        return new NoBreakdownDialog();
    }

    @Override
    protected String getScreenName() {
        return "breakdown - no open breakdowns";
    }

    public void setListener(NumberChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = TripleButtonDialogBinding.inflate(getLayoutInflater());
        final View view = binding.getRoot();
        binding.dialogTitleMessage.message.setText(getString(R.string.failed_to_detect_breakdown));

        binding.positiveButton.setText(R.string.call_the_aa);
        binding.positiveButton.setOnClickListener(v -> {
            ClickTracer.enterClick(v);
            try {
                onCallClicked(v);
            } finally {
                ClickTracer.exitClick();
            }
        });

        binding.neutralButton.setText(R.string.try_with_different_number);
        binding.neutralButton.setOnClickListener(v -> {
            ClickTracer.enterClick(v);
            try {
                onChangeNumberClicked(v);
            } finally {
                ClickTracer.exitClick();
            }
        });

        // No text is set here, so the negative button keeps whatever text the layout gives it.
        binding.negativeButton.setOnClickListener(v -> {
            ClickTracer.enterClick(v);
            try {
                onCancelClicked(v);
            } finally {
                ClickTracer.exitClick();
            }
        });

        // The inflated view becomes the whole content of an AlertDialog styled with AADialogTheme.
        AlertDialog.Builder dlg = new AlertDialog.Builder(requireActivity(), R.style.AADialogTheme);
        dlg.setView(view);
        return dlg.create();
    }
}
