package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so reflection can read the MetaInfo value.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeMarker {
    MetaInfo value();
}
