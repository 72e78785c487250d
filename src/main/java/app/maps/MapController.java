/*
 * Declares a controller for clustered items: start and stop, item and cluster click callbacks, and
 * setHolders, which supplies the current set of clusters.
 */
package app.maps;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

public interface MapController<T extends ClusterItem> {
    void setRenderCallback(ClusterManager.OnClusterItemClickListener<T> renderCallback);

    void start();

    void stop();

    void setClickCallback(ClusterManager.OnClusterClickListener<T> listener);

    void setHolders(Set<? extends Cluster<T>> mapItems);
}
