/*
 * Base for marker bookkeeping on each map type. Each group keeps its own marker set, while the
 * registry keeps a reverse map from marker to owning group, and both change together on add, clear
 * and removal. Either removal path also calls onMarkerRemoved so that the subclass takes the
 * marker off the map. Subclasses implement register, which the constructor schedules on the main
 * looper.
 */
package app.maps;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

abstract class MarkerRegistry<O, C extends MarkerRegistry.MarkerGroup> {

    /**
     * Reverse index from marker to owning group, read by click routing and removeMarker.
     */
    final Map<O, C> groups = new HashMap<>();
    final MapFacade map;

    public MarkerRegistry(MapFacade map) {
        this.map = map;
        // Registration with the map is deferred to the main thread
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posted rather than called, so register runs only after the subclass constructor has
        // finished.
        handler.post(this::register);
    }

    abstract void register();

    public boolean removeMarker(O marker) {
        final C assignedGroup = groups.get(marker);
        return assignedGroup != null && assignedGroup.removeIfPresent(marker);
    }

    protected abstract void onMarkerRemoved(O marker);

    public class MarkerGroup {

        private final Set<O> markers = new HashSet<>();

        protected void add(O marker) {
            markers.add(marker);
            // Unchecked cast that holds because each subclass creates only groups of its own C
            // type.
            groups.put(marker, (C) this);
        }

        public void clear() {
            // Removes every marker of this group from the map and from the reverse index; the
            // group stays usable afterwards.
            for (O marker : markers) {
                onMarkerRemoved(marker);
                groups.remove(marker);
            }
            markers.clear();
        }

        protected boolean removeIfPresent(O marker) {
            if (markers.remove(marker)) {
                groups.remove(marker);
                onMarkerRemoved(marker);
                return true;
            }
            return false;
        }
    }
}
