/*
 * Prompt about a notification conflict with two buttons: one opens the system notification
 * settings through NotificationUtils, the other closes the prompt. Neither button records an
 * analytics interaction or notifies the host.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.NotificationUtils;

import app.base.BaseDialogFragment;
import app.maps.DialogHelper;
import tracing.ClickTracer;

public class NotificationSettingsDialog extends BaseDialogFragment {

    public NotificationSettingsDialog() {
        super();
    }

    public static NotificationSettingsDialog newInstance() {
        NotificationSettingsDialog dialog = new NotificationSettingsDialog();
        return dialog;
    }

    @Override
    protected String getPromptName() {
        // The screen name is built from the host activity plus the prompt suffix.
        return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(
                getActivity(), "AppSettingsprompt");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogHelper helper = new DialogHelper(getActivity());
        helper.setMessage(getString(R.string.notification_conflict_message_only));
        helper.setPositiveButton(
                getString(R.string.notification_settings),
                view ->{
                    ClickTracer.onClickEnter(view);
                    try {
                        NotificationSettingsDialog.this.onSettingsClicked(view);
                    } finally {
                        ClickTracer.onClickExit();
                    }
                });
        helper.setNegativeButton(
                getString(R.string.bss_cancel),
                view -> {
                    ClickTracer.onClickEnter(view);
                    try {
                        NotificationSettingsDialog.this.onCancelClicked(view);
                    } finally {
                        ClickTracer.onClickExit();
                    }
                });

        return helper.create();
    }

    private void onSettingsClicked(View view) {
        // Settings are opened before dismissal, while getActivity still returns the attached host.
        NotificationUtils.openNotificationSettings(getActivity());
        dismiss();
    }

    private void onCancelClicked(View view) {
        // Only dismisses; the host learns nothing of the choice.
        dismiss();
    }
}
