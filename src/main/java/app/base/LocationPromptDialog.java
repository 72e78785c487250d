/*
 * Shows a prompt asking the user to turn on location, with one button that opens the system
 * location settings and one that dismisses. The static factories differ only in what they put in
 * the arguments: a message, an optional title, custom layout and button text, and a lowercased
 * source label used in tracking. onCreateDialog reads those arguments back, and the click handlers
 * record an interaction before dismissing. onResume closes the prompt by itself once location is
 * on and fine-location permission is granted, such as after returning from settings.
 */
package app.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.LocationHelper;

import java.util.Locale;

import app.maps.DialogHelper;
import tracing.ClickTracer;

public class LocationPromptDialog extends BaseDialogFragment {

    DialogInterface.OnDismissListener dismissListener;

    /**
     * No FROM is stored, so tracking labels start with an empty source, such as " : turn on
     * location - later".
     */
    public static LocationPromptDialog newInstanceWithMessage(Context context) {
        LocationPromptDialog dialog = new LocationPromptDialog();
        Bundle arguments = new Bundle();
        arguments.putString("MESSAGE", context.getString(R.string.please_enable_location));
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * The source is lowercased with a fixed locale so the tracking labels do not vary with the
     * device language; a null from throws.
     */
    public static LocationPromptDialog newInstanceFrom(Context context, String from) {
        LocationPromptDialog dialog = new LocationPromptDialog();
        Bundle arguments = new Bundle();
        arguments.putString("FROM", from.toLowerCase(Locale.UK));
        arguments.putString("MESSAGE", context.getString(R.string.please_enable_location));
        dialog.setArguments(arguments);
        return dialog;
    }


    /**
     * Supplying LAYOUT makes onCreateDialog build the dialog from the share-location layout and
     * honour the custom button text.
     */
    public static LocationPromptDialog newInstance(String message, String title, String primaryButtonText, String from) {
        LocationPromptDialog dialog = new LocationPromptDialog();
        Bundle arguments = new Bundle();
        arguments.putString("MESSAGE", message);
        arguments.putString("TITLE", title);
        arguments.putInt("LAYOUT", R.layout.dialog_share_your_location);
        arguments.putString("PRIMARY_BUTTON_TEXT", primaryButtonText);
        arguments.putString("FROM", from.toLowerCase(Locale.UK));
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * The listener is held in a field rather than the bundle, so only this instance carries it.
     */
    public static LocationPromptDialog newInstanceWithListener(String message, String title, String primaryButtonText, String from, DialogInterface.OnDismissListener dismissListener) {
        LocationPromptDialog dialog = new LocationPromptDialog();
        Bundle arguments = new Bundle();
        arguments.putString("MESSAGE", message);
        arguments.putString("TITLE", title);
        arguments.putInt("LAYOUT", R.layout.dialog_share_your_location);
        arguments.putString("PRIMARY_BUTTON_TEXT", primaryButtonText);
        arguments.putString("FROM", from.toLowerCase(Locale.UK));
        dialog.dismissListener = dismissListener;
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Filled from the FROM argument in onCreateDialog and used as the prefix of tracking labels.
     */
    String from = "";

    @Override
    protected String getScreenName() {
        // The suffix passed is "NoLocationprompt".
        return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(getActivity(), "NoLocation" + "prompt");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // -1 marks "no custom layout", which is also what getInt returns when LAYOUT is absent.
        int layout = -1;
        if (getArguments() != null) {
            layout = getArguments().getInt("LAYOUT", -1);
        }
        String primaryButtonText = getString(R.string.location_settings);
        DialogHelper builder;
        if (layout != -1) {
            builder = new DialogHelper(getActivity(), getArguments()
                    .getInt("LAYOUT"));
            // The custom button text is only used together with the custom layout; the default
            // builder always shows the location-settings label.
            if (getArguments().containsKey("PRIMARY_BUTTON_TEXT")) {
                primaryButtonText = getArguments().getString("PRIMARY_BUTTON_TEXT");
            }
        } else {
            builder = new DialogHelper(getActivity());
        }

        String title = getArguments().getString("TITLE");
        if (title != null) {
            builder.setTitle(title);
        }

        if (getArguments() != null && getArguments().containsKey("FROM")) {
            from = getArguments().getString("FROM");
        }
        // May be null when the dialog came from a factory that takes no listener.
        builder.setOnDismissListener(dismissListener);
        builder.setMessage(getArguments().getString("MESSAGE"));
        builder.setPositiveButton(primaryButtonText, this::onSettingsClicked);
        builder.setNegativeButton(getString(R.string.dismiss), this::onLaterClicked);

        return builder.create();
    }

    // The click is reported to the tracer before and after it is handled.
    private void onSettingsClicked(View view) {
        ClickTracer.onClickStart(view);
        try {
            openLocationSettings(view);
            ClickTracer.onClickEnd();
        } catch (Throwable e) {
            ClickTracer.onClickEnd();
            throw e;
        }
    }

    private void onLaterClicked(View view) {
        ClickTracer.onClickStart(view);
        try {
            dismissLater(view);
            ClickTracer.onClickEnd();
        } catch (Throwable e) {
            ClickTracer.onClickEnd();
            throw e;
        }
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    private void openLocationSettings(View v1) {
        // With from "map", the label becomes "map : turn on location - open settings".
        trackInteraction("onboarding", "location", "location settings", from + " : turn on location - open settings", getString(R.string.location_settings).toLowerCase(Locale.UK));
        startActivity(new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        // Dismissing allowing state loss lets this run after the system settings screen has been
        // launched, when the host may already have saved its state.
        dismissAllowingStateLoss();
    }

    private void dismissLater(View view) {
        trackInteraction("onboarding", "location", "dismiss", from + " : turn on location - later", getString(R.string.dismiss).toLowerCase(Locale.UK));
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions must hold: location turned on and fine-location permission granted; with
        // either one missing, the prompt stays open.
        if (getActivity() != null && !LocationHelper.isLocationOff(getActivity())) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                dismiss();
        }
    }
}
