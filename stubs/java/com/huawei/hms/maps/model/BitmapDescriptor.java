// Stand-in for Huawei HMS Map Kit (com.huawei.hms:maps), which no registry serves: a marker image,
// either a bitmap or a default pin of a hue.
package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;
    public final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
