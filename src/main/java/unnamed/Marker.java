/*
 * A final MarkerBase built directly from MarkerData, adding nothing of its own.
 */
package unnamed;

public final class Marker extends MarkerBase {
    public Marker(MarkerData data) {
        super(data);
    }
}
