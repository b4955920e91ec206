package unnamed;

/**
 * defaultDelay is always 0. The static block only reads holders so that they get initialised.
 */
public abstract class MainDispatcherConfig {
    public static final int defaultDelay;

    static {
        defaultDelay = 0;
        // The reads below only trigger initialisation of the referenced holders.
        int processors = SystemProps.cachedValue;
        String progress = null;
        try {
            // A SecurityException leaves the property null, which is treated as absent.
            progress = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException ignore) {
        }
        // Only "true", in any case, takes the second branch. An absent or any other value uses
        // FallbackDelay.
        if (progress != null ? !Boolean.parseBoolean(progress) : true) {
            FallbackDelay parser = FallbackDelay.INSTANCE;
        } else {
            BaseDispatcher factory = DispatcherDefaults.defaultDispatcher;
            MainLoopDispatcher scope = MainDispatcherHolder.dispatcher;
            MainLoopDispatcher safe = scope != null ? scope.immediate : null;
            if (scope == null) {
                FallbackDelay parser = FallbackDelay.INSTANCE;
            }
        }
    }
}
