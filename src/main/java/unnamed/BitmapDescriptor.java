/*
 * Wraps a Bitmap passed at construction, unconverted.
 */
package unnamed;

import android.graphics.Bitmap;

/** A marker image. */
public final class BitmapDescriptor {
    public final Bitmap bitmap;

    public BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
