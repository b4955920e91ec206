package unnamed;

/** The answer to a tile request: a tile, or the error that kept it from coming. */
public final class TileResponse {
    public final TileData tile;
    public final Throwable error;

    public TileResponse(TileData tile, Throwable error) {
        this.tile = tile;
        this.error = error;
    }
}
