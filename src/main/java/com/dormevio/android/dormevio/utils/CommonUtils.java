/*
 * Provides static helpers for distance conversion, checkbox tint lists, duration text, the Easter
 * date, SHA-256 hex digests and composing support or feedback emails. Email goes from a body
 * builder (sendVehicleProcessEmail, sendMembershipEmail, sendAppFeedbackOrSupport or
 * sendUnrecognisedVrnEmail) into sendEmail. sendEmail asks queryEmailApps for handlers of a mailto
 * intent, then either hands one app to sendEmailViaPackage or opens a chooser over one explicit
 * intent per app. Body builders read the signed-in member through MembershipHelper and append app
 * and device details from string resources and Build. No state is kept between calls.
 */
package com.dormevio.android.dormevio.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;
import device.AndroidSdkInfo;
import app.membership.MembershipHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /**
     * Each constant stores how many metres one unit spans, so every conversion goes through metres
     * as the common base.
     */
    public enum DistanceUnit {
        METRE(1),
        CENTIMETRE(0.01D),
        MILE(1609.344D);

        private double metersPerUnit;

        DistanceUnit(double metersPerUnit) {
            this.metersPerUnit = metersPerUnit;
        }

        static double getMetersPerUnit(DistanceUnit distanceUnit) {
            return distanceUnit.metersPerUnit;
        }
    }

    /**
     * Returns the text "1" without converting when both units match or the distance is zero or
     * negative; otherwise it converts through metres and rounds to one decimal place.
     */
    public static String convertDistance(double distance, DistanceUnit fromUnit, DistanceUnit toDistanceUnit) {
        String distanceAsString = "1"; //Default
        if (fromUnit != toDistanceUnit && !(distance <= 0D)) {
            double meters = distance * DistanceUnit.getMetersPerUnit(fromUnit);
            // Example: 2 miles to metres gives 2 × 1609.344 = 3218.688, then × (1 / 1) = 3218.688,
            // formatted as "3218.7".
            double result = meters * (1d / DistanceUnit.getMetersPerUnit(toDistanceUnit));

            // Locale.UK fixes the decimal separator to a dot whatever the device locale is.
            distanceAsString = String.format(Locale.UK, "%.1f", result);
        }
        return distanceAsString;
    }

    public static ColorStateList createRubineTint(Context context) {
        // The only state spec is "not checked" (the negated attribute), paired by index with the
        // rubine colour.
        int[][] states = new int[][] {
                new int[] { -(android.R.attr.state_checked) }
        };

        int[] colors = new int[] {
                context.getColor(R.color.technical_rubine)
        };

        return new ColorStateList(states, colors);
    }

    public static ColorStateList createAquaSecondaryTint(Context context) {
        // ColorStateList uses the first spec that matches, so checked maps to aqua and unchecked
        // to the secondary colour; specs and colours pair by array index.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked },
                new int[] { -android.R.attr.state_checked }
        };
        int[] colors = new int[] {
                context.getColor(R.color.technical_aqua),
                context.getColor(R.color.secondary_k25)
        };
        return new ColorStateList(states, colors);
    }

    public static String formatDuration(int minutes) {
        // Integer division splits the total: 135 gives hours 2 and minutes 15, producing "2 hrs 15
        // mins"; 60 gives "1 hr " with a trailing space, and 0 gives an empty string.
        int hours = (minutes / 60);
        minutes -= (hours * 60);

        StringBuilder strBuilder = new StringBuilder();
        // A zero part is left out entirely, and exactly 1 takes the singular unit.
        if (hours != 0) {
            if (hours == 1) {
                strBuilder.append(hours).append(" hr ");
            } else {
                strBuilder.append(hours).append(" hrs ");
            }
        }

        if (minutes != 0) {
            if (minutes == 1) {
                strBuilder.append(minutes).append(" min");
            } else {
                strBuilder.append(minutes).append(" mins");
            }
        }

        return strBuilder.toString();
    }

    // Computes the date of Easter Sunday in the Gregorian calendar for the given year
    public static Calendar calculateEasterDate(int year) {

        // Every division here is integer division, and each value feeds the later ones, so the
        // steps must stay in this order.
        int a = year % 19;
        int b = year / 100;
        int c = year % 100;
        int d = b / 4;
        int e = b % 4;
        int f = (b + 8) / 25;
        int g = (b - f + 1) / 3;
        int h = ((19 * a) + b - d - g + 15) % 30;
        int i = c / 4;
        int k = c % 4;
        int l = (32 + (2 * e) + (2 * i) - h - k) % 7;
        int m = (a + (11 * h) + (22 * l)) / 451;
        // Month and day come from the same sum: with a sum of 123, 123 / 31 = 3 minus 1 gives 2,
        // the zero-based month index GregorianCalendar expects for the third month, and 123 % 31 =
        // 30 plus 1 gives day 31.
        int month = ((h + l - (7 * m) + 114) / 31) - 1;
        int day = ((h + l - (7 * m) + 114) % 31) + 1;
        return new GregorianCalendar(year, month, day);
    }

    public static String sha256Hex(String value) throws NoSuchAlgorithmException {
        String encoding;
        // Null or empty input returns a single space instead of the digest of an empty string.
        if (value == null || value.isEmpty()) {
            encoding = " ";
        } else {
            MessageDigest crypt = MessageDigest.getInstance("SHA-256");
            byte[] bytes = crypt.digest(value.getBytes(StandardCharsets.UTF_8));

            StringBuilder sb = new StringBuilder();
            // Each byte widens to int with sign extension; masking with 0xFF maps it to 0..255,
            // and values below 16 get a leading zero, so the result is 64 lowercase hex
            // characters.
            for (int b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            encoding = sb.toString();
        }
        return encoding;
    }

    public static String getMembershipSupportTitle(Context context) {
        StringBuilder title = new StringBuilder(context.getString(R.string.android_membership_support));
        String membershipNo = MembershipHelper.getMembershipDetails().getMembershipNo();
        // The membership number is appended after " - " only when it is non-null and non-empty;
        // otherwise the bare resource title is returned.
        if (!TextHelper.isNullOrEmpty(membershipNo)) {
            title.append(" - ").append(membershipNo);
        }
        return title.toString();
    }

    /**
     * Opens an email app without subject or body: it finds mailto handlers, falls back to rfc822
     * handlers when none exist, and launches either the single app's launch intent or a chooser
     * listing them; any exception shows a toast.
     */
    public static void startEmailChooser(final Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + "support@mail.example"));

            List<ResolveInfo> resolvedApps = queryEmailApps(packageManager, emailIntent);
            // When nothing answers the mailto query, the same intent is retargeted to
            // ACTION_SEND_MULTIPLE with type message/rfc822 and queried again.
            if (resolvedApps.isEmpty()) {
                emailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                emailIntent.setType("message/rfc822");
                resolvedApps = queryEmailApps(packageManager, emailIntent);
            }

            Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

            List<Intent> intentList = new ArrayList<>();
            for (ResolveInfo resInfo : resolvedApps) {
                // Each resolved app contributes its package's launch intent, not an intent aimed
                // at the resolved activity itself.
                intentList.add(packageManager.getLaunchIntentForPackage(resInfo.activityInfo.packageName));
            }

            if (intentList.size() == 1) {
                context.startActivity(intentList.get(0));
            } else {
                // EXTRA_INITIAL_INTENTS places the collected launch intents in the chooser built
                // around the bare send intent.
                Intent openInChooser = Intent.createChooser(sendIntent, "Select Email app");
                openInChooser.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        intentList.toArray(new Parcelable[intentList.size()]));
                context.startActivity(openInChooser);
            }
        } catch (Exception e) {
            Toast.makeText(context, R.string.oops_something_wrong, Toast.LENGTH_LONG).show();
        }
    }

    public static List<ResolveInfo> queryEmailApps(PackageManager packageManager, Intent emailIntent) {
        // API 33 (TIRAMISU) and later use the ResolveInfoFlags overload, earlier releases the
        // int-flags overload; both pass no flags.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? packageManager.queryIntentActivities(emailIntent, PackageManager.ResolveInfoFlags.of(0))
                : packageManager.queryIntentActivities(emailIntent, 0);
    }

    public static String getResolvedPackageName(PackageManager packageManager, Intent emailIntent) {
        // Returns the package of the activity that would handle the intent, or "" when none
        // resolves; each branch calls resolveActivity twice, once for the null test and once for
        // the value.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? packageManager.resolveActivity(emailIntent, PackageManager.ResolveInfoFlags.of(0)) != null ? packageManager.resolveActivity(emailIntent, PackageManager.ResolveInfoFlags.of(0)).activityInfo.packageName : ""
                : packageManager.resolveActivity(emailIntent, 0) != null ? packageManager.resolveActivity(emailIntent, 0).activityInfo.packageName : "";
    }

    public static void sendVehicleProcessEmail(final FragmentActivity context, String subject, String vrnValue, String makeValue, String modelValue) {
        StringBuilder body = new StringBuilder();
        // Null or empty vehicle fields become "", so the template always receives three string
        // arguments; the diagnostic lines after it match the other email builders.
        body.append(String.format(context.getString(R.string.add_vehicle_process_email_template), TextHelper.isNullOrEmpty(vrnValue) ? "" : vrnValue
                , TextHelper.isNullOrEmpty(makeValue) ? "" : makeValue, TextHelper.isNullOrEmpty(modelValue) ? "" : modelValue));
        body.append(String.format(context.getString(R.string.email_template_app), context.getString(R.string.app_version_name)));
        body.append(String.format(context.getString(R.string.email_template_build), "10.9.1"));
        body.append(String.format(context.getString(R.string.email_template_sdk), AndroidSdkInfo.getSdkInfo(context)));
        body.append(String.format(context.getString(R.string.email_template_device_model), Build.MODEL));
        body.append(String.format(context.getString(R.string.email_template_system), Build.VERSION.RELEASE));
        // Null recipients make sendEmail fall back to its default address.
        sendEmail(context, subject, body.toString(), null);
    }

    public static void sendVehicleEmail(final FragmentActivity context, String subject, String vrn) {
        // Passes an empty greeting, so the body starts with the blank-line block.
        sendMembershipEmail(context, subject, vrn, "");
    }

    private static void sendMembershipEmail(final FragmentActivity context, String subject, String vrn, String greetingHeading) {
        // Each member field is replaced by "" when null or empty, and the membership number is
        // also trimmed.
        SignInDetails user = MembershipHelper.getMembershipDetails();

        StringBuilder body = new StringBuilder();
        body.append(greetingHeading);
        // Sixteen newlines separate the greeting from the do-not-delete line and the member
        // details below it.
        body.append("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
        body.append(context.getString(R.string.please_do_not_delete)).append("\n");
        body.append("-----------------------").append("\n");
        body.append(String.format(context.getString(R.string.email_template_name),
                TextHelper.isNullOrEmpty(user.getTitle()) ? "" : user.getTitle(),
                TextHelper.isNullOrEmpty(user.getFirstName()) ? "" : user.getFirstName(),
                TextHelper.isNullOrEmpty(user.getLastName()) ? "" : user.getLastName()));

        body.append(String.format(context.getString(R.string.email_template_membership),
                TextHelper.isNullOrEmpty(user.getMembershipNo()) ? "" : user.getMembershipNo().trim()));

        body.append(String.format(context.getString(R.string.email_template_vehicle),
                TextHelper.isNullOrEmpty(vrn) ? "" : vrn));

        body.append(String.format(context.getString(R.string.email_template_app), context.getString(R.string.app_version_name)));
        body.append(String.format(context.getString(R.string.email_template_build), "10.9.1"));
        body.append(String.format(context.getString(R.string.email_template_sdk), AndroidSdkInfo.getSdkInfo(context)));
        body.append(String.format(context.getString(R.string.email_template_device_model), Build.MODEL));
        body.append(String.format(context.getString(R.string.email_template_system), Build.VERSION.RELEASE));
        // Unlike the other builders, this one passes an explicit single recipient read from a
        // string resource instead of null.
        sendEmail(context, subject, body.toString(), new String[]{context.getString(R.string.car_genie_email)});
    }


    public static void sendAppFeedbackOrSupport(final AppCompatActivity context, int type) {

        StringBuilder body;
        StringBuilder subject;

        SignInDetails user = MembershipHelper.getMembershipDetails();

        // Type 1 builds feedback, with the details appended straight after the template text; any
        // other value builds support, where the details are first joined into one string and
        // passed as the single argument of email_template.
        if (type == 1) {

            subject = new StringBuilder(context.getString(R.string.android_app_feedback));
            body = new StringBuilder(context.getString( R.string.feedback_email_template));

            body.append(String.format(context.getString(R.string.email_template_membership),
                    TextHelper.isNullOrEmpty(user.getMembershipNo()) ? "" : user.getMembershipNo().trim()));
            body.append(String.format(context.getString(R.string.email_template_name),
                    TextHelper.isNullOrEmpty(user.getTitle()) ? "" : user.getTitle(),
                    TextHelper.isNullOrEmpty(user.getFirstName()) ? "" : user.getFirstName(),
                    TextHelper.isNullOrEmpty(user.getLastName()) ? "" : user.getLastName()));
            body.append(String.format(context.getString(R.string.email_template_phone),
                    TextHelper.isNullOrEmpty(user.getPhone()) ? "" : user.getPhone()));
            body.append(String.format(context.getString(R.string.email_template_postcode),
                    TextHelper.isNullOrEmpty(user.getPostCode()) ? "" : user.getPostCode()));
            body.append("\n");

        } else {

            subject = new StringBuilder(context.getString(R.string.android_app_support));
            String bodyData = new StringBuilder(String.format(context.getString(R.string.email_template_membership),
                    TextHelper.isNullOrEmpty(user.getMembershipNo()) ? "" : user.getMembershipNo().trim()))
                    .append(String.format(context.getString(R.string.email_template_name),
                            TextHelper.isNullOrEmpty(user.getTitle()) ? "" : user.getTitle(),
                            TextHelper.isNullOrEmpty(user.getFirstName()) ? "" : user.getFirstName(),
                            TextHelper.isNullOrEmpty(user.getLastName()) ? "" : user.getLastName()))
                    .append(String.format(context.getString(R.string.email_template_phone),
                            TextHelper.isNullOrEmpty(user.getPhone()) ? "" : user.getPhone()))
                    .append(String.format(context.getString(R.string.email_template_postcode),
                            TextHelper.isNullOrEmpty(user.getPostCode()) ? "" : user.getPostCode()))
                    .append("\n").toString();

            body = new StringBuilder(String.format(context.getString(R.string.email_template), bodyData));
        }

        // Both branches end with the same app version, build number, SDK info and
        // manufacturer-plus-model lines; app_version is formatted by getString itself.
        body.append(context.getString(R.string.app_version, context.getString(R.string.app_version_name))).append("\n");
        body.append(String.format(context.getString(R.string.build_number), 936)).append("\n");
        body.append(String.format(context.getString(R.string.sdk), AndroidSdkInfo.getSdkInfo(context))).append("\n");
        body.append(String.format(context.getString(R.string.email_template_device),
                Build.MANUFACTURER, Build.MODEL));

        // No recipient array is given, so sendEmail uses its default address.
        sendEmailWithBody(context, subject.toString(), body.toString());
    }

    public static void sendEmailWithBody(FragmentActivity context, String subject, String body) {
        sendEmail(context, subject, body, null);
    }

    /**
     * Sends subject and body to csv_to_emails, or to a default address when that is null, reusing
     * the mailto-then-rfc822 query; one target app is chosen when possible, otherwise a chooser is
     * shown.
     */
    public static void sendEmail(final FragmentActivity context, String subject, String body, String[] csv_to_emails) {

        try {

            final PackageManager packageManager = context.getPackageManager();
            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + "support@mail.example"));
            List<ResolveInfo> resolvedApps = queryEmailApps(packageManager, emailIntent);

            if (resolvedApps == null || resolvedApps.isEmpty()) {
                emailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                emailIntent.setType("message/rfc822");
                resolvedApps = queryEmailApps(packageManager, emailIntent);
            }

            if (csv_to_emails == null) {
                csv_to_emails = new String[]{"support@mail.example"};
            }

            if (resolvedApps != null) {

                try {

                    ResolveInfo defaultApp = null;

                    // With several results the loop keeps the last one whose isDefault flag is
                    // set, so a later match overrides an earlier one.
                    if (resolvedApps.size() == 1) {
                        defaultApp = resolvedApps.get(0);
                    } else {
                        for (final ResolveInfo app : resolvedApps) {
                            if (app.isDefault)
                                defaultApp = app;
                        }
                    }

                    // A chosen app gets a direct explicit launch; without one, each resolved
                    // activity gets its own explicit intent carrying recipients, subject and body,
                    // with null text sent as "".
                    if (defaultApp != null) {
                        sendEmailViaPackage(context, subject, body, defaultApp, csv_to_emails);
                    } else {

                        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        List<Intent> intentList = new ArrayList<Intent>();
                        for (final ResolveInfo resolvedApp : resolvedApps) {

                            final Intent intent = new Intent()
                                    .setComponent(new
                                            ComponentName(resolvedApp.activityInfo.packageName,
                                            resolvedApp.activityInfo.name));
                            intent.putExtra(Intent.EXTRA_EMAIL, csv_to_emails);
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject != null ? subject : "");
                            intent.putExtra(Intent.EXTRA_TEXT, body != null ? body : "");
                            intentList.add(intent);
                        }

                        // One intent starts directly; zero or several go to a chooser whose
                        // initial intents are the explicit ones, so an empty list leaves only the
                        // bare send intent in the chooser.
                        if (intentList.size() == 1) {
                            context.startActivity(intentList.get(0));
                        } else {
                            Intent openInChooser = Intent.createChooser(sendIntent, "Select Email app");
                            openInChooser.putExtra(
                                    Intent.EXTRA_INITIAL_INTENTS,
                                    intentList.toArray(new Parcelable[intentList.size()])
                            );
                            context.startActivity(openInChooser);
                        }
                    }
                } catch (final Exception e) {

                    // Any failure while choosing or launching, such as no activity to handle the
                    // intent, ends in this toast instead of propagating.
                    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }

            } else
                sendEmailViaPackage(context, subject, body, null, csv_to_emails);


        } catch (final Exception e) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one SEND_MULTIPLE intent with recipients, subject and body (null text becomes "");
     * with defaultApp it targets that activity by component, otherwise it shows the system
     * chooser.
     */
    public static void sendEmailViaPackage(Context context, String subject, String body, ResolveInfo defaultApp, String[] csv_to_emails) {
        try {

            Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            sendIntent.putExtra(Intent.EXTRA_EMAIL, csv_to_emails);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject == null ? "" : subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, body == null ? "" : body);

            if (defaultApp != null) {
                sendIntent.setComponent(new ComponentName(defaultApp.activityInfo.packageName, defaultApp.activityInfo.name));
                context.startActivity(sendIntent);
            } else {
                Intent openInChooser = Intent.createChooser(sendIntent, "Select Email app");
                context.startActivity(openInChooser);
            }

        } catch (final Exception e) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void sendUnrecognisedVrnEmail(final FragmentActivity context, String vrn) {
        StringBuilder body = new StringBuilder();
        body.append(context.getString(R.string.vrn_not_recognised_email_template));
        body.append(String.format(context.getString(R.string.email_template_app), context.getString(R.string.app_version_name)));
        body.append(String.format(context.getString(R.string.email_template_build), "10.9.1"));
        body.append(String.format(context.getString(R.string.email_template_sdk), AndroidSdkInfo.getSdkInfo(context)));
        body.append(String.format(context.getString(R.string.email_template_device_model), Build.MODEL));
        body.append(String.format(context.getString(R.string.email_template_system), Build.VERSION.RELEASE));
        // The VRN itself is used as the email subject, and the recipients default inside
        // sendEmail.
        sendEmail(context, vrn, body.toString(), null);
    }
}
