/*
 * Immutable pair of integer coordinates with value equality. hashCode combines them as 31*x + y,
 * so (1, 2) hashes to 33, which agrees with equals comparing x and then y.
 */
package unnamed;

public final class IntVector {
    public final int x;
    public final int y;

    public IntVector(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int hashCode() {
        return (Integer.hashCode(x) * 31) + Integer.hashCode(y);
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof IntVector))
            return false;
        else if (this == obj)
            return true;
        else if (x != ((IntVector) obj).x)
            return false;
        return y == ((IntVector) obj).y;

    }

    public final String toString() {
        return "Vector(x=" + x + ", y=" + y + ")";
    }

}
