/*
 * Builds a multi-line block: a title banner, then the device, the OS release and API level, the
 * app package with its version, and the install id, each on its own line.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Formats the environment the library runs in, for the log.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static String formatDetails(Context context, String title, String appInstallId) {
        // Shown as the version when the package cannot be found.
        String appVersion = "Unavailable";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default value
        }
        // For example, the title "Start" gives a block that opens with a newline and "===== Start
        // =====", and every line ends with a newline.
        return "\n===== " + title + " =====\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "App: " + context.getPackageName() + " " + appVersion + "\n"
                + "App install id: " + appInstallId + "\n";
    }
}
