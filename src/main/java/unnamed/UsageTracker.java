package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The usage service's binder once connected; until then, attributions wait in pending. */
public final class UsageTracker {
    public static volatile RemoteInterfaceProxy remote;
    public static final List<UsageAttribution> pending = new CopyOnWriteArrayList<>();
}
