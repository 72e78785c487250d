/*
 * Wraps one map marker's payload together with its position for the clustering library, and lets
 * callers read the payload back as whichever of five types it holds. Each typed getter tries a
 * cast and returns the object only when the payload is of that type.
 */
package app.map.cluster

import app.maps.GeoPoint
import app.poi.FuelPoiType.BestPriceItem
import app.poi.TrafficPoiLayer.TrafficIncidentItem
import com.google.maps.android.clustering.ClusterItem as MapItem
import com.google.android.gms.maps.model.LatLng
import com.dormevio.android.aalib.retrofit.entities.garages.Garage
import com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints.ChargeDevice
import com.dormevio.android.aalib.retrofit.entities.parkopedia.Spaces
import com.dormevio.android.dormevio.AppLog

/**
* An implementation of [MapItem] which holds an Object rather than just its location
	*/
class MapClusterItem constructor(
	private var item: Any?,
	private val latLng: GeoPoint
) : MapItem {

	var isSelected = false

	/**
	 * A payload of another type, or a null payload, makes the cast throw. The exception is logged
	 * at debug level and null is returned, and the other four getters work the same way.
	 */
	val trafficItem: TrafficIncidentItem? get() {
		return try {
			item as TrafficIncidentItem
		} catch (e: Exception) {
			AppLog.logDebug("AAClusterItem", e.message.toString())
			null
		}
	}

	val fuelItem: BestPriceItem? get() {
		return try {
			item as BestPriceItem
		} catch (e: Exception) {
			AppLog.logDebug("AAClusterItem", e.message.toString())
			null
		}
	}

	val spaces: Spaces? get() {
		return try {
			item as Spaces
		} catch (e: Exception) {
			AppLog.logDebug("AAClusterItem", e.message.toString())
			null
		}
	}

	val garage: Garage? get() {
		return try {
			item as Garage
		} catch (e: Exception) {
			AppLog.logDebug("AAClusterItem", e.message.toString())
			null
		}
	}

	val chargeDevice: ChargeDevice? get() {
		return try {
			item as ChargeDevice
		} catch (e: Exception) {
			AppLog.logDebug("AAClusterItem", e.message.toString())
			null
		}
	}

	override fun getPosition(): LatLng {
		return latLng.latLng
	}

	/**
	 * Title, snippet and z-index are always null, so the position is the only value supplied to
	 * the clustering library.
	 */
	override fun getTitle(): String? {
		return null
	}

	override fun getSnippet(): String? {
		return null
	}

	override fun getZIndex(): Float? {
		return null
	}
}
