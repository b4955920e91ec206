package unnamed;

/** Told about the renderer's work; item markers it renders are registered with mapState. */
public final class RendererListener {
    public final MapState mapState;

    public RendererListener(MapState mapState) {
        this.mapState = mapState;
    }
}
