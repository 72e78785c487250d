/*
 * Shows a traffic incident's details as a plain TextView and uses the fragment's arguments as the
 * only store for that text. showRoute writes the text there. It reaches the screen only when the
 * view is next created or when onRefresh copies it into the existing view.
 */
package app.map.poi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.map.cluster.MapClusterItem
import app.map.cluster.RouteActions
import app.maps.GeoPoint

/**
 * Detail card of the selected traffic incident: its road and description.
 */
class TrafficFragments : Fragment(), RouteActions {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TextView(inflater.context).apply { text = arguments?.getString(DETAILS) }
    }

    override fun showRoute(routePositions: MapClusterItem?, end: GeoPoint?) {
        // A null item, traffic item or incident returns at once and leaves the stored text
        // unchanged.
        val incident = routePositions?.trafficItem?.incident ?: return
        // Empty parts are dropped before joining, so road "A1" with an empty description gives
        // just "A1".
        arguments?.putString(DETAILS, listOf(incident.road, incident.description).filter { it.isNotEmpty() }.joinToString("\n"))
    }

    override fun onRefresh() {
        (view as? TextView)?.text = arguments?.getString(DETAILS)
    }

    companion object {
        private const val DETAILS = "details"

        fun newInstance(): TrafficFragments = TrafficFragments().apply { arguments = Bundle() }
    }
}
