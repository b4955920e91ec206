package unnamed;

/** A marker click; true when the click is consumed. */
public interface MarkerClickListener {
    boolean onMarkerClick(Marker marker);
}
