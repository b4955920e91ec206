package unnamed;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A credential of a type credentialFromBundle knows. Kind 0 is a digital credential (value: its
 * JSON), 1 a password (value: the password), 2 a public key credential (value: the authentication
 * response JSON). The (type, data) form is the restore credential, kind 3, whose response stays in
 * data. A malformed value throws IllegalArgumentException.
 */
public final class PublicKeyCredential extends Credential {
    public static final String[] TYPES = {"androidx.credentials.TYPE_DIGITAL_CREDENTIAL", "android.credentials.TYPE_PASSWORD_CREDENTIAL", "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL"};

    public final int kind;
    public final String value;

    public PublicKeyCredential(String value, Bundle data, int kind) {
        super(TYPES[kind], data);
        if (kind == 1) {
            if (value.isEmpty()) {
                throw new IllegalArgumentException("password should not be empty");
            }
        } else {
            try {
                new JSONObject(value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(kind == 2 ? "authenticationResponseJson must not be empty, and must be a valid JSON" : "credentialJson must be a valid JSON");
            }
        }
        this.kind = kind;
        this.value = value;
    }

    public PublicKeyCredential(String type, Bundle data) {
        super(type, data);
        this.kind = 3;
        this.value = null;
    }
}
