/*
 * Gives Build.VERSION.SDK_INT as a decimal string, for example "33" on API level 33.
 */
package device;

import android.content.Context;
import android.os.Build;

/** The device's Android SDK level, as the support e-mails quote it. */
public final class AndroidSdkInfo {
    private AndroidSdkInfo() {
    }

    public static String getSdkInfo(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
