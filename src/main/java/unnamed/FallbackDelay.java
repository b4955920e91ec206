package unnamed;

/**
 * The source of delays when the main dispatcher is not opted in to provide them
 * (kotlinx.coroutines.main.delay): one shared instance.
 */
public final class FallbackDelay {
    public static final FallbackDelay INSTANCE = new FallbackDelay();
}
