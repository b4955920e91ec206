/*
 * A value type for one colour. Equality needs the exact same class and the same argbValue. The
 * hash mixes the class hash with the value, so equal instances hash alike.
 */
package unnamed;

/** A colour as one ARGB value. */
public final class ColorSpec {
    public final long argbValue;

    public ColorSpec(long argbValue) {
        this.argbValue = argbValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !obj.getClass().equals(ColorSpec.class)) {
            return false;
        }
        return this == obj || argbValue == ((ColorSpec) obj).argbValue;
    }

    @Override
    public int hashCode() {
        return 31 * ColorSpec.class.hashCode() + Long.hashCode(argbValue);
    }

    @Override
    public String toString() {
        return "PlatformColor(argbValue=" + argbValue + ")";
    }
}
