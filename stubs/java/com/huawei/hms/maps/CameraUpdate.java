// Stand-in for Huawei HMS Map Kit (com.huawei.hms:maps), which no registry serves: a change of the
// camera, applied to the current camera position.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
