/*
 * Unsupported-operation error that names the missing Feature, building its message as "Missing "
 * plus the feature's string form.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class MissingKeyException extends UnsupportedOperationException {
    public final Feature key;

    public MissingKeyException(Feature key) {
        this.key = key;
    }

    @Override
    public final String getMessage() {
        return "Missing " + key;
    }



}
