package unnamed;

public final class MathUtils {
    /** A marker image from a drawn bitmap. */
    public static BitmapDescriptor fromBitmap(android.graphics.Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    public static int round(float value) {
        return Math.round(value);
    }
}
