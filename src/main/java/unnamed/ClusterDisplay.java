package unnamed;

import java.util.Set;

/** What the cluster manager asks of its renderer. */
public interface ClusterDisplay {
    void setListener(RendererListener listener);

    void onClustersChanged(Set clusters);

    void setItemClickHandler(MapState handler);

    void setClusterClickHandler(MapState handler);

    void onAdd();

    void onRemove();
}
