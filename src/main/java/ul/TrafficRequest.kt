/*
 * Turns map bounds into a traffic-data request for the box from the south-west to the north-east
 * corner, returned as a Single that does nothing until subscribed.
 */
package ul

import app.maps.GeoBounds
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.TrafficData
import io.reactivex.rxjava3.core.Single
import com.dormevio.android.aalib.retrofit.entities.mobile.TrafficRequest as TrafficArea

/**
 * Asks the traffic service for the incidents inside the given map bounds.
 */
class TrafficRequest(private val apiManager: APIManager?) {

    fun fetchTraffic(bounds: GeoBounds): Single<TrafficData> {
        val southWest = bounds.bounds.southwest
        val northEast = bounds.bounds.northeast
        // The manager may be null in the constructor but is asserted here, so a null manager
        // throws NullPointerException on the first fetch. The corners go in as south-west latitude
        // and longitude, then north-east latitude and longitude.
        return apiManager!!.getAaMobileApiAccessor().getTrafficData(
            TrafficArea(southWest.latitude, southWest.longitude, northEast.latitude, northEast.longitude)
        )
    }
}
