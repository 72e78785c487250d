// Stand-in for Huawei HMS Map Kit (com.huawei.hms:maps), which no registry serves: records the
// initialisation and the API key it is given.
package com.huawei.hms.maps;

import android.content.Context;

public final class MapsInitializer {
    private static boolean initialized;
    private static String apiKey;

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
        // The context is ignored and only a flag is set, while the kit's own initialize sets up
        // the map SDK with it.
        initialized = true;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getApiKey() {
        return apiKey;
    }
}
