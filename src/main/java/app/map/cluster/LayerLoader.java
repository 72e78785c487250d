package app.map.cluster;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.rxjava3.core.y_2;

import java.util.List;

import app.maps.GeoBounds;

import util.MessageCallback;

/**
 * loadRoutes emits MessageCallback results typed by item list and String for the bounds given.
 */
public interface LayerLoader {

    boolean isEnabled();
    y_2<MessageCallback<List<MapClusterItem>, String>> loadRoutes(final Context context, final GeoBounds bounds);

    boolean restoreState(final Bundle savedInstanceState, final MapClusterItem cluster);
}
