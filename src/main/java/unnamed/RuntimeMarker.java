package unnamed;

import androidx.lifecycle.Lifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so reflection can read the Lifecycle.Event value.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeMarker {
    Lifecycle.Event value();
}
