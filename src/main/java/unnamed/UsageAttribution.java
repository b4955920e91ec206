package unnamed;

import android.content.Context;

/** An internal usage attribution id, with the context it was added from. */
public final class UsageAttribution {
    public final Context context;
    public final String id;

    public UsageAttribution(Context context, String id) {
        this.context = context;
        this.id = id;
    }
}
