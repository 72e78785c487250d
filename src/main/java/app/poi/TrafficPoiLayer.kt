/*
 * Supplies the traffic layer of the clustered map. attachContext decodes a normal and an expanded
 * marker for each incident kind, and the icon getters choose between them by the item's incident
 * type. TrafficSource fetches incidents for the given bounds, wraps each one with the feed's
 * update time at its own coordinates, and adds a not-found message when nothing comes back.
 * restoreState then shows or hides each item using the filter flag for its type. Until
 * attachContext runs, the title and every icon stay null.
 */
package app.poi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.map.cluster.LayerLoader
import app.map.cluster.MapClusterItem
import app.map.cluster.MapProvider
import app.map.poi.TrafficFragments
import app.maps.GeoBounds
import app.maps.GeoPoint
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.TrafficData
import com.dormevio.android.aalib.retrofit.entities.mobile.TrafficIncident
import com.dormevio.android.dormevio.AppLog
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.DateTimeUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import ul.TrafficRequest

class TrafficPoiLayer : BasePoiType<TrafficIncident>(), MapProvider<TrafficIncident> {

    private var incidentIcon: Bitmap? = null
    private var incidentExpandedIcon: Bitmap? = null
    private var roadworksIcon: Bitmap? = null
    private var roadworksExpandedIcon: Bitmap? = null
    private var congestionIcon: Bitmap? = null
    private var congestionExpandedIcon: Bitmap? = null
    private var laneClosedIcon: Bitmap? = null
    private var laneClosedExpandedIcon: Bitmap? = null
    private var roadClosedIcon: Bitmap? = null
    private var roadClosedExpandedIcon: Bitmap? = null

    private var title: String? = null

    override fun getTitle(): String? = title

    // Incident types: 0 incident, 1 roadworks, 2 congestion, 3 road closed, 4 lane closed
    private fun iconFor(type: Byte, expanded: Boolean): Bitmap? {
        // Type 4 maps to the lane-closed pair and 3 to the road-closed pair. Any other value, such
        // as 7, falls back to the general incident pair.
        return when (type.toInt()) {
            0 -> if (expanded) incidentExpandedIcon else incidentIcon
            1 -> if (expanded) roadworksExpandedIcon else roadworksIcon
            2 -> if (expanded) congestionExpandedIcon else congestionIcon
            4 -> if (expanded) laneClosedExpandedIcon else laneClosedIcon
            3 -> if (expanded) roadClosedExpandedIcon else roadClosedIcon
            else -> if (expanded) incidentExpandedIcon else incidentIcon
        }
    }

    override fun createFragment(): Fragment = TrafficFragments.newInstance()

    override fun isFilterable(): Boolean = false

    /**
     * Decodes all ten bitmaps at once; iconFor only chooses among these stored instances and never
     * decodes on its own.
     */
    override fun attachContext(context: Context?) {
        val resources = context?.resources
        title = context?.resources?.getString(R.string.traffic)

        incidentExpandedIcon = BitmapFactory.decodeResource(
            resources,
            R.drawable.traffic_marker_incident_expanded
        )
        incidentIcon = BitmapFactory.decodeResource(resources, R.drawable.traffic_marker_incident)

        roadworksExpandedIcon = BitmapFactory.decodeResource(
            resources,
            R.drawable.traffic_marker_roadworks_expanded
        )
        roadworksIcon = BitmapFactory.decodeResource(resources, R.drawable.traffic_marker_roadworks)

        congestionExpandedIcon = BitmapFactory.decodeResource(
            resources,
            R.drawable.traffic_marker_congestion_expanded
        )
        congestionIcon =
            BitmapFactory.decodeResource(resources, R.drawable.traffic_marker_congestion)

        laneClosedExpandedIcon = BitmapFactory.decodeResource(
            resources,
            R.drawable.traffic_marker_lane_closed_expanded
        )
        laneClosedIcon =
            BitmapFactory.decodeResource(resources, R.drawable.traffic_marker_lane_closed)

        roadClosedExpandedIcon = BitmapFactory.decodeResource(
            resources,
            R.drawable.traffic_marker_road_closed_expanded
        )
        roadClosedIcon =
            BitmapFactory.decodeResource(resources, R.drawable.traffic_marker_road_closed)
    }

    override fun getDefaultIcon(item: MapClusterItem?): Bitmap? {
        // If the item, its traffic item, the incident or the type is null, the assertion throws.
        // The exception is caught and logged at debug level, and the marker gets a null icon.
        return try {
            val type = item?.trafficItem?.incident?.type!!
            iconFor(type, false)
        } catch (e: Exception) {
            AppLog.logDebug("TrafficPOIType", "" + e.message)
            null
        }
    }

    /**
     * Same lookup as getDefaultIcon, but chooses the expanded bitmap.
     */
    override fun getSelectedIcon(item: MapClusterItem?): Bitmap? {
        return try {
            val type = item?.trafficItem?.incident?.type!!
            iconFor(type, true)
        } catch (e: Exception) {
            AppLog.logDebug("TrafficPOIType", "" + e.message)
            null
        }
    }

    override fun createDataSource(): LayerLoader {
        return TrafficSource()
    }

    /**
     * Pairs one incident with the update time of the feed it came from, as the milliseconds value
     * returned by DateTimeUtils.parseTimeMillis.
     */
    class TrafficIncidentItem(
        val incident: TrafficIncident,
        val timestamp: Long
    )

    override fun isTrafficEnabled(): Boolean = true

    class TrafficSource : LayerLoader {

        override fun isEnabled(): Boolean {
            return false
        }

        /**
         * Each known type reads its own flag, which defaults to true when the key is missing, so
         * an empty bundle shows types 0 to 4. A null or unknown type is always hidden, and a null
         * bundle with a known type makes the assertion throw.
         */
        override fun restoreState(bundle: Bundle?, item: MapClusterItem?): Boolean {
            val type = item?.trafficItem?.incident?.type
            return when {
                type == 0.toByte() -> bundle?.getBoolean("TRAFFIC_FILTER_INCIDENT", true)!!
                type == 2.toByte() -> bundle?.getBoolean("TRAFFIC_FILTER_CONGESTION", true)!!
                type == 3.toByte() -> bundle?.getBoolean("TRAFFIC_FILTER_ROAD_BLOCKED", true)!!
                type == 1.toByte() -> bundle?.getBoolean("TRAFFIC_FILTER_ROADWORKS", true)!!
                type == 4.toByte() -> bundle?.getBoolean("TRAFFIC_FILTER_LANE_CLOSED", true)!!
                else -> false
            }
        }

        /**
         * The request client is created when loadRoutes is called, not when the Single is
         * subscribed. An empty list gets the traffic not-found message; otherwise the message is
         * null.
         */
        override fun loadRoutes(context: Context, latLngBounds: GeoBounds): Single<Pair<List<MapClusterItem>, String?>> {
            val client = TrafficRequest(APIManager.getInstance())
            return client.fetchTraffic(latLngBounds)
                .map(TrafficDataMapper)
                .map { items ->
                    Pair(
                        items,
                        if (items.isEmpty()) buildEmptyMessage(context) else null
                    )
                }
        }

        /**
         * Same format as the parking message, but fills in the traffic label.
         */
        private fun buildEmptyMessage(context: Context): String {
            val format = context.getString(R.string.nothing_found_in_this_area)
            return String.format(format, context.getString(R.string.traffic))
        }


        private object TrafficDataMapper : Function<TrafficData, List<MapClusterItem>> {
            override fun apply(trafficData: TrafficData): List<MapClusterItem> {
                // TrafficData is iterated directly. Its size sets the list capacity only when it
                // is a Collection; otherwise the list starts with room for 10 and grows as needed.
                val len = if (trafficData is Collection<*>) trafficData.size else 10
                val incidentItems = ArrayList<MapClusterItem>(len)

                for (incidentItem in trafficData) {
                    // Every item carries the same lastUpdate value, which is parsed again for each
                    // incident.
                    val item = MapClusterItem(
                        TrafficIncidentItem(
                            incidentItem,
                            DateTimeUtils.parseTimeMillis(trafficData.lastUpdate)
                        ),
                        GeoPoint(incidentItem.latitude, incidentItem.longitude)
                    )
                    incidentItems.add(item)
                }

                return incidentItems
            }
        }
    }
}
