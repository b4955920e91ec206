package unnamed;

import android.os.Bundle;

/** A credential of a type not known here, or of a known type whose fields are missing or malformed. */
public final class UnsupportedCredential extends Credential {
    public UnsupportedCredential(String type, Bundle data) {
        super(type, data);
    }
}
