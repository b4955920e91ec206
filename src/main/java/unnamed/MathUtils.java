package unnamed;

public final class MathUtils {
}
