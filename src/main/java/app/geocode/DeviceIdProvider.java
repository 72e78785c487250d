/*
 * Produces a device identifier by trying three sources in order: the telephony ID (IMEI for GSM,
 * MEID for CDMA), then the Android ID, then a random UUID kept in private shared preferences. The
 * stored UUID stays the same across calls until app data is cleared.
 */
package app.geocode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dormevio.android.aalib.LogHelper;

import java.util.UUID;

public class DeviceIdProvider {

	/**
	 * Class TAG
	 */
	private static final String TAG = "h";

	/**
	 * Hide default constructor
	 */
	private DeviceIdProvider() {
	}

	/**
	 * Get DeviceIdProvider instance
	 *
	 * @return DeviceIdProvider
	 */
	public static DeviceIdProvider getInstance() {
		// Returns a fresh instance on every call; the class keeps no state.
		return new DeviceIdProvider();
	}

	/**
	 * Get the Telephony ID (IMEI or MEID) <br>
	 *  NOTE: it needs read_phone_state permission (requires API 26+)
	 *
	 * @param context any context
	 * @return Telephony ID, or the given deviceId if it cannot be read
	 */
	String getTelephonyId(Context context, String deviceId) {
		try {
			// Get TelephonyManager
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Other phone types, a missing permission and any other failure are all caught and
			// logged, and the caller's deviceId comes back unchanged.
			switch (telephonyManager.getPhoneType()) {
				// IMEI (GSM)
				case TelephonyManager.PHONE_TYPE_GSM:
					deviceId = /* this is for Android 8 >= 26 */ telephonyManager.getImei();
					break;
				// MEID (CDMA)
				case TelephonyManager.PHONE_TYPE_CDMA:
					deviceId = /* this is for Android 8 >= 26 */ telephonyManager.getMeid();
					break;
				default:
					throw new IllegalStateException("Unexpected value: " + telephonyManager.getPhoneType());
			}
		} catch (Exception e) {
			LogHelper.logException(TAG, "Cannot get TelephonyManager", e);
		}

		return deviceId;
	}

	public String getBuildFingerprint() {
		return Build.FINGERPRINT;
	}

	public String getUniqueDeviceId2(Context context) {
		LogHelper.debug(TAG, "getUniqueDeviceId(@NonNull Context context)");

		String deviceId = "";
		// Try Telephony Manager ID
		/** It needs read_phone_state permission (requires API 26+) */
		deviceId = getTelephonyId(context, deviceId);
		// If empty try Android ID
		if (TextUtils.isEmpty(deviceId) || deviceId.length() < 3) {
			LogHelper.debug(TAG, "getting uniqueDeviceId from Settings.Secure.ANDROID_ID");
			deviceId = getAndroidId(context);
		}
		// If empty try a local ID
		if (TextUtils.isEmpty(deviceId) || deviceId.matches("^0*$")) {
			LogHelper.debug(TAG, "getting uniqueDeviceId from Random ID");
			deviceId = getOrCreateInstallId(context);
		}
		return deviceId;
	}

	String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	String getOrCreateInstallId(Context context) {
		String prefName = "PREF_UNIQUE_ID";
		String prefKey = "PREF_UNIQUE_ID";

		SharedPreferences sharedPrefs = context
				.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String id = sharedPrefs.getString(prefKey, null);
		// The UUID is created only when nothing is stored yet. apply writes to disk in the
		// background, and later reads through the same preferences already see the value.
		if (id == null) {
			id = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putString(prefKey, id);
			editor.apply();
		}
		return id;
	}
}
