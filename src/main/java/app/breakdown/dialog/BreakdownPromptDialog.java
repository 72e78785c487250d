/*
 * Shows a breakdown help prompt with an OK button and a call-or-SMS button, taking its message,
 * text gravity and tracking labels from the fragment's argument Bundle. onCreateDialog first
 * applies any argument overrides to the tracking fields, then builds the dialog through
 * DialogHelper. The positive button records a click and closes the dialog. The negative button
 * records a click and then checks for a SIM: with one, it starts BreakdownLaunchActivity, has
 * ReportBreakdownViewModel report a breakdown to a fixed number, and finishes the activity's task
 * affinity; without one, it shows the missing-SIM dialog. Each click handler runs between
 * ClickTracer.enterClick and exitClick.
 */
package app.breakdown.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.android.dormevio.AppPreferences;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity;
import com.dormevio.android.dormevio.utils.PhoneCallUtils;

import java.util.Locale;

import app.ui2.BaseActivity;
import app.base.BaseDialogFragment;
import breakdown2.ReportBreakdownViewModel;
import app.maps.DialogHelper;
import tracing.ClickTracer;

public class BreakdownPromptDialog extends BaseDialogFragment {

    /**
     * Tracking values: the constructor sets defaults, and readArguments replaces any of them whose
     * argument is present and non-null.
     */
    private String category;
    private String action;
    private String positiveButton;
    private String negativeButton;

    public BreakdownPromptDialog() {
        category = "breakdown";
        action = "location message";
        positiveButton = "Ok";
        negativeButton = "Call";
    }

    public static BreakdownPromptDialog newInstance(Bundle arguments) {
        final BreakdownPromptDialog dialogFragment = new BreakdownPromptDialog();
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    /**
     * Only non-null strings override, so a Bundle holding only ACTION_KEY "help" sets action to
     * "help" and leaves category as "breakdown"; with no arguments at all, every default stays.
     */
    private void readArguments() {
        final Bundle args = getArguments();
        if (args != null && args.getString("CATEGORY_KEY") != null) {
            category = args.getString("CATEGORY_KEY");
        }
        if (args != null && args.getString("ACTION_KEY") != null) {
            action = args.getString("ACTION_KEY");
        }
        if (args != null && args.getString("POSITIVE_BUTTON_KEY") != null) {
            positiveButton = args.getString("POSITIVE_BUTTON_KEY");
        }
        if (args != null && args.getString("NEGATIVE_BUTTON_KEY") != null) {
            negativeButton = args.getString("NEGATIVE_BUTTON_KEY");
        }
    }

    @Override
    protected String getScreenName() {
        return "breakdown all - help prompt";
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        readArguments();
        final DialogHelper builder = new DialogHelper(getActivity());
        // getArguments() is used without a null check here, so the dialog must be created with
        // arguments, as newInstance does, and MESSAGE supplies the text.
        builder.setMessage(getArguments().getString("MESSAGE"));

        // Screen name of the hosting activity, used as prefix of the tracking action
        String screenName = "";
        if (getActivity() instanceof BaseActivity) {
            screenName = ((BaseActivity) getActivity()).getScreenName();
        }

        // Copied into an effectively final local so both click lambdas can capture it.
        final String screen = screenName;

        builder.setPositiveButton(
                getString(R.string.ok_got_it),
                (v) -> {
                    ClickTracer.enterClick(v);
                    try {
                        // The action is "<screen> - <action>" and the label appends " : <button>",
                        // so with the defaults and a host screen "map" the label is "map -
                        // location message : ok"; the positive label is lower-cased with a fixed
                        // locale.
                        trackInteraction(category, screen + " - " + action, positiveButton.toLowerCase(Locale.UK),
                                screen + " - " + action + " : " + positiveButton.toLowerCase(Locale.UK),
                                positiveButton.toLowerCase(Locale.UK));
                        dismiss();
                    } finally {
                        ClickTracer.exitClick();
                    }
                }
        );
        // Read once when the dialog is built; it picks the negative button's text and is also
        // passed to reportBreakdown, so both follow the same setting.
        final boolean breakdownSMS = AppPreferences.isHardOfHearingSms();

        builder.setNegativeButton(getString(breakdownSMS ? R.string.sms_breakdown_send_sms_now : R.string.call),
                (v) -> {
                    ClickTracer.enterClick(v);
                    try {
                        // The tracked values use the negativeButton field as given, without
                        // lower-casing, while the visible text comes from string resources.
                        trackInteraction(category, screen + " - " + action, negativeButton,
                                screen + " - " + action + " : " + negativeButton,
                                negativeButton);
                        if (PhoneCallUtils.isSimPresent(getActivity())) {
                            final Intent intent = new Intent(getActivity(), BreakdownLaunchActivity.class);
                            startActivity(intent);
                            getViewModelProvider().get(ReportBreakdownViewModel.class)
                                    .reportBreakdown(getString(R.string.bss_aa_call_number), breakdownSMS);

                            // Runs after BreakdownLaunchActivity has been started, so it closes
                            // the current activity and those below it in its task while the new
                            // screen opens.
                            getActivity().finishAffinity();
                        } else {
                            PhoneCallUtils.showMissingSimDialog(getActivity());
                        }
                        dismiss();
                    } finally {
                        ClickTracer.exitClick();
                    }
                });

        // getInt returns 0 when MESSAGE_TEXTVIEW_GRAVITY is absent.
        builder.setMessageGravity(getArguments().getInt("MESSAGE_TEXTVIEW_GRAVITY"));

        return builder.create();
    }
}
