package unnamed;

/**
 * A version parsed by AppUtils.parseVersion: "1.2.3-beta" has major 1, minor 2, patch 3 and label
 * "beta"; without a label, label is "".
 */
public final class VersionInfo {
    public final int major;
    public final int minor;
    public final int patch;
    public final String label;

    public VersionInfo(int major, int minor, int patch, String label) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.label = label;
    }
}
