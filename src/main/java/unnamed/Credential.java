package unnamed;

import android.os.Bundle;

/** A credential: its type and the bundle it was read from. */
public abstract class Credential {
    public final String type;
    public final Bundle data;

    protected Credential(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }
}
