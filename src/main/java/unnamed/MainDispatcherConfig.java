/*
 * Class initialisation reads the kotlinx.coroutines.main.delay system property and, depending on
 * it, loads either the fallback delay or the default and main dispatchers. defaultDelay is 0 on
 * every path.
 */
package unnamed;

public abstract class MainDispatcherConfig {
    public static final int defaultDelay;

    static {
        defaultDelay = 0;
        // The reads below only trigger initialisation of the referenced holders.
        int processors = SystemProps.availableProcessors;
        String delayProperty = null;
        try {
            delayProperty = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException ignore) {
        }
        // A missing property, a blocked read or a value other than true, such as yes, takes the
        // fallback path. Only a case-insensitive true loads the dispatchers, and the fallback is
        // still loaded if there is no main dispatcher.
        if (delayProperty != null ? !Boolean.parseBoolean(delayProperty) : true) {
            FallbackDelay fallback = FallbackDelay.INSTANCE;
        } else {
            BaseDispatcher defaultDispatcher = DispatcherDefaults.defaultDispatcher;
            MainLoopDispatcher mainDispatcher = MainDispatcherHolder.dispatcher;
            MainLoopDispatcher immediate = mainDispatcher != null ? mainDispatcher.immediate : null;
            if (mainDispatcher == null) {
                FallbackDelay fallback = FallbackDelay.INSTANCE;
            }
        }
    }
}
