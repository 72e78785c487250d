/*
 * Builds the text of a breakdown-assistance SMS from sign-in details and the stored breakdown
 * task, and wraps a message in an SMS intent. buildSmsMessage appends one newline-terminated
 * section per present value, using membershipLine for the membership number and locationLine for
 * the coordinates. Before adding coordinates, it calls BreakdownTaskStore.ensureLocation to fill
 * the task's GPS, and it checks a fresh last-known device fix for reliability. createSmsIntent
 * takes the finished text and addresses it to the configured SMS number, targeting the default SMS
 * app when one is found.
 */
package breakdown;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.provider.Telephony;

import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.LocationInfo;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.AppPreferences;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;

import app.model2.VehicleRecord;
import app.ui.LastKnownLocationFinder;

public class BreakdownSmsHelper
{
    /**
     * Always ends with a newline; a null membership number yields the default resource text
     * instead of the label followed by the number.
     */
    private static String membershipLine(Context context, String membershipNumber) {
        StringBuilder sb;
        if (null == membershipNumber)
            sb = new StringBuilder(context.getString(R.string.sms_breakdown_default_membershipno_default));
        else
            sb = new StringBuilder(context.getString(R.string.sms_breakdown_membership_no_label) + membershipNumber);

        sb.append('\n');
        return sb.toString();
    }

    /**
     * Prints absolute values with a hemisphere word, so latitude -51.5 becomes 51.5 with the south
     * text; exactly zero counts as south or west because the tests are strictly greater than zero.
     * The "roughly" suffix is appended with no newline.
     */
    private static String locationLine(LocationInfo.GPS gps, Context appContext) {
        String northPosition = appContext.getString((gps.getLatitude() > 0) ? R.string.sms_breakdown_north_position : R.string.sms_breakdown_south_position);
        String eastPosition = appContext.getString((gps.getLongitude() > 0) ? R.string.sms_breakdown_east_position : R.string.sms_breakdown_west_position);
        String roughlyFormat = appContext.getString(R.string.sms_breakdown_location);
        return String.format(roughlyFormat, Math.abs(gps.getLatitude()), northPosition, Math.abs(gps.getLongitude()), eastPosition)
                + appContext.getString(R.string.sms_breakdown_location_roughly);
    }

    /**
     * Each argument must be non-null or an IllegalArgumentException is thrown before any text is
     * built; optional sections are appended only when their value is non-null.
     */
    public static String buildSmsMessage(Context context, SignInDetails membershipDetails, BreakdownTask breakdownTask) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        if (membershipDetails == null) {
            throw new IllegalArgumentException("membershipDetails cannot be null");
        }
        if (breakdownTask == null) {
            throw new IllegalArgumentException("breakdownTask cannot be null");
        }

        StringBuilder sb = new StringBuilder(context.getString(R.string.sms_breakdown_start_message_text));
        // Any exception in this block is logged and swallowed, so the caller still gets the text
        // built up to that point plus the final newline.
        try {
            sb.append(membershipLine(context, membershipDetails.getMembershipNo()));
            String value = membershipDetails.getCustomerGroup();
            if (null != value) {
                sb.append(context.getString(R.string.sms_breakdown_customer_group));
                sb.append(value);
                sb.append('\n');
            }

            VehicleRecord vehicleRecord = breakdownTask.vehicle;
            if (vehicleRecord != null) {
                vehicleRecord.getRegistration();
                sb.append(context.getString(R.string.sms_breakdown_registration));
                sb.append(vehicleRecord.getRegistration());
                sb.append('\n');
            }

            value = breakdownTask.faultDescription;
            if (null != value) {
                sb.append(context.getString(R.string.sms_breakdown_fault));
                sb.append(value);
                sb.append('\n');
            }

            // ensureLocation may write GPS values into the in-memory task without saving it.
            BreakdownTaskStore.ensureLocation(context, breakdownTask);
            LastKnownLocationFinder locationFinder = LastKnownLocationFinder.create(context);

            Location location = locationFinder.findBestLastKnownLocation();
            LocationInfo info = breakdownTask.locationInfo;
            LocationInfo.GPS gps = (info == null) ? null : info.getGps();

            // Coordinates are added only when the task has GPS and a separately fetched device fix
            // passes the reliability test. A stale or inaccurate current fix therefore suppresses
            // the location line even when the task already holds coordinates.
            if ((gps != null) && !BreakdownTaskStore.isLocationUnreliable(location)){
                sb.append(locationLine(gps, context));
            }

            value = breakdownTask.phoneNumber;
            if (null != value) {
                sb.append(context.getString(R.string.sms_contact_me_on_phonenumber));
                sb.append(value);
                sb.append('\n');
            }
            if (breakdownTask.atHomeAddress) {
                sb.append(context.getString(R.string.sms_breakdown_at_home));
                sb.append('\n');
            }

            value = breakdownTask.notes;
            if (null != value) {
                sb.append(context.getString(R.string.sms_breakdown_notes));
                sb.append(value);
                sb.append('\n');
            }

            value = membershipDetails.getFullName();
            sb.append(context.getString(R.string.sms_breakdown_thanks));
            sb.append(value);
        }
        catch (Exception ex) {
            AppLog.logWarning("BreakdownSMSHelper", ex.getMessage(), ex);
        }

        // The trailing newline is added on both the normal and the exception path.
        return sb.append('\n').toString();
    }

    /**
     * Both arguments must be non-null; the number comes from preferences, or from the string
     * resource when no preference is set.
     */
    public static Intent createSmsIntent(Context context, String message) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        if (message==null) {
            throw new IllegalArgumentException("message cannot be null");
        }
        String smsNumber = AppPreferences.getHardOfHearingSmsNumber();
        if(smsNumber == null){
            smsNumber = context.getString(R.string.bss_breakdown_sms_number);
        }

        String smsPackage = null;

        // If looking up the default SMS package fails, the warning is logged and the intent is
        // left without a package, so the system resolves the handler instead.
        try {
            smsPackage = Telephony.Sms.getDefaultSmsPackage(context);
        } catch (Exception e) {
            AppLog.logWarning("BreakdownSMSHelper", e.getMessage(), e);
        }

        // The recipient goes in the sms: URI, and the body goes in the "sms_body" extra.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + smsNumber));
        smsIntent.putExtra("sms_body", message);

        if (smsPackage != null) {smsIntent.setPackage(smsPackage);}
        return smsIntent;
    }
}
