package unnamed;

/**
 * The newest accepted fix per provider: `gps` for the gps provider, `network` for any other.
 */
public final class FixSlots {
    public final int kind;
    public final boolean flag;
    public LocationFix gps;
    public LocationFix network;

    public FixSlots(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
