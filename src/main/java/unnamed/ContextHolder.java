package unnamed;

import android.content.Context;
import android.os.Binder;

/** Passes a context across a binder call as a binder that holds it. */
public final class ContextHolder extends Binder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
