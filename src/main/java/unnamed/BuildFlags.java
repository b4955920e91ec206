package unnamed;

public final class BuildFlags {
    /** Off in this build: StatusResult keeps its two shared constants. */
    public static final boolean FLAG = false;
}
