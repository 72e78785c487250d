// Stand-in for the vehicle dead-reckoning part of Huawei HMS Location Kit, which no registry serves: a location client of one kind (named as the tree imports it). It records its kind.
package com.huawei.location;

import android.content.Context;

public final class e_2 {
    public final f_2 type;

    private e_2(f_2 type) {
        this.type = type;
    }

    public static e_2 a(Context context, f_2 type) {
        return new e_2(type);
    }
}
