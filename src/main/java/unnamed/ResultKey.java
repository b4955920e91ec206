package unnamed;

/**
 * A named feature a result needs, e.g. an API the service lacks.
 */
public final class ResultKey {
    public final String name;
    public final long version;

    public ResultKey(String name, long version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return name + " (version " + version + ")";
    }
}
