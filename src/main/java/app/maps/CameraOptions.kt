/*
 * Holds a camera target and zoom and turns them into either a Google or a Huawei CameraPosition.
 * The setters return the same instance so calls can be chained, and both conversions build from
 * just these two values. Zoom starts at 0 until setZoom is called.
 */
package app.maps

import com.google.android.gms.maps.model.CameraPosition
import com.huawei.hms.maps.model.CameraPosition as HuaweiCameraPosition

class CameraOptions {
    private var target = GeoPoint()
    private var zoom: Float = 0f

    fun setTarget(aaLatLng: GeoPoint): CameraOptions {
        target = aaLatLng
        return this
    }

    fun setZoom(zoom: Float): CameraOptions {
        this.zoom = zoom
        return this
    }

    fun getZoom(): Float {
        return zoom
    }

    fun toGoogleCameraPosition(): CameraPosition {
        return CameraPosition.builder()
            .target(target.latLng)
            .zoom(zoom)
            .build()
    }

    fun toHuaweiCameraPosition(): HuaweiCameraPosition {
        return HuaweiCameraPosition.builder()
            .target(target.huaweiLatLng)
            .zoom(zoom)
            .build()
    }
}
