package unnamed;

import android.view.View;

/**
 * A fragment: its view once created, and the host it is attached to.
 */
public final class FragmentBase {
    public View view;
    public Object host;

    public Object requireHost() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a host.");
        }
        return host;
    }
}
