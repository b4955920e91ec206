/*
 * Immutable description of a map circle: tap consumption, fill and stroke colours, visibility,
 * stroke width, z-index, centre, radius and id. Equality and hashing cover all nine fields and go
 * through AppUtils deep helpers, so nested values are compared by content.
 */
package unnamed;

public final class Circle {
    public final boolean consumeTapEvents;
    public final ColorSpec fillColor;
    public final ColorSpec strokeColor;
    public final boolean visible;
    public final long strokeWidth;
    public final double zIndex;
    public final LatLngPoint center;
    public final double radius;
    public final String circleId;

    public Circle(boolean consumeTapEvents, ColorSpec fillColor, ColorSpec strokeColor, boolean visible, long strokeWidth, double zIndex, LatLngPoint center, double radius, String circleId) {
        this.consumeTapEvents = consumeTapEvents;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.visible = visible;
        this.strokeWidth = strokeWidth;
        this.zIndex = zIndex;
        this.center = center;
        this.radius = radius;
        this.circleId = circleId;
    }

    @Override
    public final boolean equals(Object obj) {
        // An exact class match is required rather than instanceof. A null argument returns false.
        if (obj == null || !obj.getClass().equals(Circle.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        Circle circle = (Circle) obj;
        // All nine fields must match. A new field has to be added both here and in hashCode, or
        // equal circles could hash differently.
        return AppUtils.deepEquals(this.consumeTapEvents, circle.consumeTapEvents) && AppUtils.deepEquals(this.fillColor, circle.fillColor) && AppUtils.deepEquals(this.strokeColor, circle.strokeColor) && AppUtils.deepEquals(this.visible, circle.visible) && AppUtils.deepEquals(this.strokeWidth, circle.strokeWidth) && AppUtils.deepEquals(this.zIndex, circle.zIndex) && AppUtils.deepEquals(this.center, circle.center) && AppUtils.deepEquals(this.radius, circle.radius) && AppUtils.deepEquals(this.circleId, circle.circleId);
    }

    @Override
    public final int hashCode() {
        // The hash starts at Circle.class.hashCode()*31 and folds in the fields in declaration
        // order as h = (h + fieldHash) * 31. The two doubles, zIndex and radius, are folded
        // through HashCombiner.combine with the running value and 31 instead of deepHashCode.
        // circleId is added last and is not multiplied.
        return AppUtils.deepHashCode(this.circleId) + HashCombiner.combine(this.radius, (AppUtils.deepHashCode(this.center) + HashCombiner.combine(this.zIndex, (AppUtils.deepHashCode(this.strokeWidth) + ((AppUtils.deepHashCode(this.visible) + ((AppUtils.deepHashCode(this.strokeColor) + ((AppUtils.deepHashCode(this.fillColor) + ((AppUtils.deepHashCode(this.consumeTapEvents) + ((Circle.class.hashCode() + 0) * 31)) * 31)) * 31)) * 31)) * 31)) * 31, 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        // The label says PlatformCircle, not the class name.
        return "PlatformCircle(consumeTapEvents=" + this.consumeTapEvents + ", fillColor=" + this.fillColor + ", strokeColor=" + this.strokeColor + ", visible=" + this.visible + ", strokeWidth=" + this.strokeWidth + ", zIndex=" + this.zIndex + ", center=" + this.center + ", radius=" + this.radius + ", circleId=" + this.circleId + ")";
    }
}
