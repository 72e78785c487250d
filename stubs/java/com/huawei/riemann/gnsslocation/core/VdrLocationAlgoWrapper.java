// Stand-in for the vehicle dead-reckoning part of Huawei HMS Location Kit, which no registry serves: the
// dead-reckoning algorithm. It records the key it is created with.
package com.huawei.riemann.gnsslocation.core;

import android.content.Context;

public final class VdrLocationAlgoWrapper {
    public final String gnssKey;

    private VdrLocationAlgoWrapper(String gnssKey) {
        this.gnssKey = gnssKey;
    }

    public static VdrLocationAlgoWrapper create(Context context, String gnssKey) {
        return new VdrLocationAlgoWrapper(gnssKey);
    }
}
