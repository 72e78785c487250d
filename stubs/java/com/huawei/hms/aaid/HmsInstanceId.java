// Stand-in for Huawei HMS Push Kit (com.huawei.hms:push), which no registry serves: push
// tokens. No push service is reached: the device issues one token per app id the first time it
// is asked, and keeps it.
package com.huawei.hms.aaid;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HmsInstanceId {
    private static final HmsInstanceId INSTANCE = new HmsInstanceId();
    private final Map<String, String> tokens = new HashMap<>();

    public static HmsInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Never blocks or throws; HMS's blocks and can throw ApiException.
     */
    public synchronized String getToken(String appId, String scope) {
        return tokens.computeIfAbsent(appId + "/" + scope, key -> "hms-" + UUID.randomUUID());
    }
}
