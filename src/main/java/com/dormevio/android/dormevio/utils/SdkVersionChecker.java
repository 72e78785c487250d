package com.dormevio.android.dormevio.utils;

import android.os.Build;

public final class SdkVersionChecker {
    // Singleton instance of SdkVersionChecker
    public static final SdkVersionChecker INSTANCE = new SdkVersionChecker();

    // Private constructor to prevent instantiation
    private SdkVersionChecker() {
    }

    // Helper method that fetches the SDK version of the device
    private int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    // Method to check if the device's SDK version is at least the specified SDK integer
    public boolean isAtLeastSdk(int sdkInteger) {
        // Both checks are inclusive: on API 33, isAtLeastSdk(33) and isAtMostSdk(33) are both
        // true.
        return getSdkVersion() >= sdkInteger;
    }

    // Method to check if the device's SDK version is at most equal to the specified SDK integer
    public boolean isAtMostSdk(int sdkInteger) {
        return getSdkVersion() <= sdkInteger;
    }
}
