// Stand-in for the vehicle dead-reckoning part of Huawei HMS Location Kit, which no registry serves: the
// dead-reckoning algorithm, made from a key.
package com.huawei.riemann.gnsslocation.core;

import android.content.Context;

public final class VdrLocationAlgoWrapper {
    public static VdrLocationAlgoWrapper create(Context context, String gnssKey) {
        return new VdrLocationAlgoWrapper();
    }
}
