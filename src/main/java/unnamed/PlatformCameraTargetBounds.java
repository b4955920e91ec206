/*
 * Immutable value wrapper around one bounds object. Equality and hashing both go through AppUtils
 * deep helpers, so two wrappers match when their bounds compare deeply equal.
 */
package unnamed;

public final class PlatformCameraTargetBounds {
   public final PlatformLatLngBounds bounds;


   public PlatformCameraTargetBounds(PlatformLatLngBounds bounds) {
      this.bounds = bounds;
   }

   public boolean equals(Object it) {
      // The exact class is required, so an object of any other class never matches, whatever its
      // fields.
      if (it == null || !it.getClass().equals(PlatformCameraTargetBounds.class)) {
         return false;
      } else if (this == it) {
         return true;
      } else {
         PlatformCameraTargetBounds that = (PlatformCameraTargetBounds) it;
         return AppUtils.deepEquals(bounds, that.bounds);
      }
   }

   @Override
   public int hashCode() {
      // The hash is seeded with the class hash and then adds the bounds with the usual 31
      // multiplier.
      int result = PlatformCameraTargetBounds.class.hashCode();
      result = 31 * result + AppUtils.deepHashCode(bounds);
      return result;
   }

   public String toString() {
      return "PlatformCameraTargetBounds(bounds=" + bounds + ')';
   }
}
