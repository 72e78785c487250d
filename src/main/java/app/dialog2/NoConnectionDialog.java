/*
 * Shows a custom no-connection layout in an AlertDialog styled with AADialogTheme, and the
 * layout's close button dismisses it. The click passes through ClickTracer enter and exit around
 * handleOk. closeDialog is public, so other code that holds the instance can dismiss the dialog
 * the same way.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;

import app.base.BaseActivity;
import app.databinding.NoConnectionDialogBinding;
import tracing.ClickTracer;

public class NoConnectionDialog extends BaseActivity {

    NoConnectionDialogBinding binding;

    @Override
    protected String getScreenName() {
        return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(this.getActivity(),"NoConnectionprompt");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // The layout is inflated with no parent and without attaching, because the builder takes
        // the root view through setView and places it itself.
        binding = NoConnectionDialogBinding.inflate(inflater, null /* root */, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AADialogTheme);
        builder.setView(binding.getRoot());

        // The layout's own button is wired here because the builder is given no positive or
        // negative button.
        binding.closeButton.setOnClickListener(this::onOkClick);
        return builder.create();
    }

    private void onOkClick(View view) {
        ClickTracer.onClickEnter(view);
        try {
            handleOk(view);
        } finally {
            ClickTracer.onClickExit();
        }
    }

    private void handleOk(View view) {
        closeDialog();
    }

    public void closeDialog() {
        dismiss();
    }

    public static NoConnectionDialog newInstance() {
        NoConnectionDialog noConnectionDialog = new NoConnectionDialog();
        return noConnectionDialog;
    }
}
