package geo

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

/** Distances on the earth's surface. */
object GeoUtils {
    /** The great-circle distance between two points, in metres. */
    @JvmStatic
    fun distance(from: LatLng, to: LatLng): Double = SphericalUtil.computeDistanceBetween(from, to)
}
