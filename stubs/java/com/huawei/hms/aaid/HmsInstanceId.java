// Stand-in for Huawei HMS Push Kit (com.huawei.hms:push), which no registry serves: push
// tokens. No push service is reached, so no token is issued; the requests are recorded.
package com.huawei.hms.aaid;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class HmsInstanceId {
    private static final HmsInstanceId INSTANCE = new HmsInstanceId();
    private final List<String> requests = new ArrayList<>();

    public static HmsInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    public String getToken(String appId, String scope) {
        requests.add(appId + "/" + scope);
        return null;
    }
}
