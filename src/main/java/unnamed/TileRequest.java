package unnamed;

import java.util.concurrent.CountDownLatch;

/** A tile being fetched: the renderer's thread waits on latch until a response sets tile. */
public final class TileRequest {
    public volatile TileData tile;
    public final CountDownLatch latch = new CountDownLatch(1);
}
