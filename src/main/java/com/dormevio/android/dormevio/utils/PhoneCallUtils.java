/*
 * Opens the phone dialer for a number, checks the SIM state first and shows a dialog when no SIM
 * is present, and reads the device's own line number. The path dialIfSimAvailable → isSimPresent →
 * dial → buildDialIntent means a failed launch ends in a toast rather than an exception.
 */
package com.dormevio.android.dormevio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dormevio.android.dormevio.R;

import app.base.MissingSimDialog;

public class PhoneCallUtils {

    public static boolean dialIfSimAvailable(FragmentActivity activity, String numberToDial) {
        boolean result = false;
        if (isSimPresent(activity)) {
            // Returns true once dialling is attempted, even if dial then fails and only shows a
            // toast.
            result = true;
            dial(activity, numberToDial);
        } else {
            showMissingSimDialog(activity);
        }
        return result;
    }

    public static Intent buildDialIntent(String numberToDial) {
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        if (numberToDial.startsWith("tel://")) {
            numberToDial = numberToDial.replace("tel://", "");
        }
        intent.setData(Uri.parse("tel:" + numberToDial));
        return intent;
    }

    @NonNull
    public static String getPhoneNumber(final Context context) {
        // A null result covers any failure, including a refused permission, and it is blanked just
        // like numbers starting with "00".
        final String line1Number = getLine1Number2(context);
        if (line1Number == null) {
            return "";
        }
        if (line1Number.startsWith("00")) {
            return "";
        }
        return line1Number;
    }

    @Nullable
    static String getLine1Number2(final Context context) {
        try {
            final TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint({ "MissingPermission", "HardwareIds" })
            final String phone = telephonyManager.getLine1Number();
            return phone;
        } catch (final Exception e) {
            return null;
        }
    }

    public static boolean isSimPresent(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any state other than absent counts as present, including unknown or locked states.
        return (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT);
    }

    public static void showMissingSimDialog(FragmentActivity activity) {
        MissingSimDialog missingSimDialog = MissingSimDialog.newInstance();
        missingSimDialog.show(activity.getSupportFragmentManager(), "MissingSIMDialogFragment");
    }

    public static void dial(Context context, String numberToDial) {
        try {
            final Intent intent = buildDialIntent(numberToDial);
            // NEW_TASK lets this start from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (final Exception e) {
            Toast.makeText(context, context.getString(R.string.unable_to_call, numberToDial),
                    Toast.LENGTH_LONG).show();
        }
    }
}
