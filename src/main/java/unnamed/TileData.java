package unnamed;

/** One map tile: its size in pixels and its encoded image. */
public final class TileData {
    public final int width;
    public final int height;
    public final byte[] data;

    public TileData(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
