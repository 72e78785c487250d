/*
 * Describes a map layer source that reports whether it is enabled, loads cluster items for given
 * bounds asynchronously as a Single paired with a String, and restores a cluster from saved state.
 */
package app.map.cluster;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import app.maps.GeoBounds;

import kotlin.Pair;

public interface LayerLoader {

    boolean isEnabled();
    Single<Pair<List<MapClusterItem>, String>> loadRoutes(final Context context, final GeoBounds bounds);

    boolean restoreState(final Bundle savedInstanceState, final MapClusterItem cluster);
}
