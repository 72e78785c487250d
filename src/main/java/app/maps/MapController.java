package app.maps;

import clustering.MapItem;
import clustering.MapItemHolder;

import java.util.Set;

/**
 * Contract for a map backend that draws items of type T; callbacks reuse the ClusterManager
 * listener types.
 */
public interface MapController<T extends MapItem> {
    void setRenderCallback(ClusterManager.OnClusterItemClickListener<T> renderCallback);

    void start();

    void stop();

    void setClickCallback(ClusterManager.OnClusterClickListener<T> listener);

    void setHolders(Set<? extends MapItemHolder<T>> mapItems);
}
