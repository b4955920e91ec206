/*
 * An immutable cluster description: a manager id, a position, bounds and the ids of its markers.
 * Equality and hashing use AppUtils.deepEquals and deepHashCode field by field.
 */
package unnamed;

import java.util.List;

public final class PlatformCluster {
    public final String clusterManagerId;
    public final LatLngPoint position;
    public final PlatformLatLngBounds bounds;
    public final List markerIds;

    public PlatformCluster(String clusterManagerId, LatLngPoint clusterPosition, 
                          PlatformLatLngBounds clusterBounds, List markerIds) {
        // Throws NullPointerException when markerIds is null; the other arguments are stored as
        // given.
        markerIds.getClass();
        this.clusterManagerId = clusterManagerId;
        this.position = clusterPosition;
        this.bounds = clusterBounds;
        this.markerIds = markerIds;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact class, so instances of any other class are never equal, even with
        // matching fields.
        if (obj != null && obj.getClass().equals(PlatformCluster.class)) {
            // The same instance skips the field comparisons and is equal.
            if (this != obj) {
                PlatformCluster other = (PlatformCluster) obj;
                
                if (!AppUtils.deepEquals(this.clusterManagerId, other.clusterManagerId)) return false;
                if (!AppUtils.deepEquals(this.position, other.position)) return false;
                if (!AppUtils.deepEquals(this.bounds, other.bounds)) return false;
                if (!AppUtils.deepEquals(this.markerIds, other.markerIds)) return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts from the class hash and folds in each field with a multiplier of 31, in the same
        // order as equals compares them.
        int classHash = PlatformCluster.class.hashCode() * 31;
        classHash += AppUtils.deepHashCode(this.clusterManagerId);
        classHash *= 31;
        classHash += AppUtils.deepHashCode(this.position);
        classHash *= 31;
        classHash += AppUtils.deepHashCode(this.bounds);
        classHash *= 31;
        classHash += AppUtils.deepHashCode(this.markerIds);
        return classHash;
    }

    @Override
    public String toString() {
        return "PlatformCluster(clusterManagerId=" + clusterManagerId + ", position=" + position + ", bounds=" + bounds + ", markerIds=" + markerIds + ")";
    }
}
