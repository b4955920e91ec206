package unnamed;

import android.location.Location;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    /**
     * The file at path (absolute, or relative to dir) if it lies inside dir once both are made
     * canonical; null when it escapes dir, is dir itself, or path is null.
     */
    public static File resolveCacheFile(File dir, String path) {
        if (path == null) {
            return null;
        }
        try {
            File file = new File(path);
            String root = dir.getCanonicalPath() + File.separator;
            File canonical = (file.isAbsolute() ? file : new File(dir, path)).getCanonicalFile();
            return canonical.getPath().startsWith(root) ? canonical : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static LocationFix toFix(Location location) {
        return new LocationFix(location);
    }

}
