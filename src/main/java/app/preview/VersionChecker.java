/*
 * Splits both versions at their dots and compares them number by number from the left.
 */
package app.preview;

import app.sdk.core.EvdeDexSdk;

/**
 * Compares the library's version with the oldest one a server accepts, part by dotted part.
 */
public final class VersionChecker {
    private VersionChecker() {
    }

    /**
     * True when the library's version is the given one or newer; a part that is not a number
     * counts as 0.
     */
    public static boolean isSupported(String minVersion) {
        String[] current = EvdeDexSdk.getSdkVersionName().split("\\.");
        // minVersion must not be null; spaces around it are trimmed.
        String[] minimum = minVersion.trim().split("\\.");
        // The loop runs over the longer list and pads the shorter one with 0. "2.10" against "2.9"
        // finds 10 > 9, so true; "1.0" against "1" finds every part equal, so true.
        for (int i = 0; i < Math.max(current.length, minimum.length); i++) {
            int have = part(current, i);
            int need = part(minimum, i);
            if (have != need) {
                return have > need;
            }
        }
        return true;
    }

    private static int part(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
