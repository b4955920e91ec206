package unnamed;

/**
 * An identity marker: AppUtils' registry is one instance, told apart from every other value only
 * by reference.
 */
public final class IdentityMarker {
}
