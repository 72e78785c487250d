// Stand-in for Huawei HMS Location Kit (com.huawei.hms:location), which no registry serves. With no
// location service on the device it delivers no fixes: it records the requests and callbacks it
// is given until they are removed.
package com.huawei.hms.location;

import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Map<LocationCallback, LocationRequest> requests = new LinkedHashMap<>();

    /**
     * Returns nothing, where HMS's returns a Task<Void> for success or failure.
     */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        requests.put(callback, request);
    }

    public void removeLocationUpdates(LocationCallback callback) {
        requests.remove(callback);
    }
}
