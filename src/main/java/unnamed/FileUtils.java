package unnamed;

public final class FileUtils {
}
