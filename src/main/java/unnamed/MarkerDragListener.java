package unnamed;

/** Registered with the map for marker drags; no marker collection here listens for drags. */
public interface MarkerDragListener {
}
