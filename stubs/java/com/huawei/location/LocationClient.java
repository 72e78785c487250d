// Stand-in for the vehicle dead-reckoning part of Huawei HMS Location Kit, which no registry serves: a location client of one kind (named as the tree imports it).
package com.huawei.location;

import android.content.Context;

public final class LocationClient {
    public static LocationClient create(Context context, LocationClientType type) {
        return new LocationClient();
    }
}
