package unnamed;

public final class ListUtils {
}
