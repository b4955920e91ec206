/*
 * Immutable tile-layer settings: visibility, fade-in, transparency and z-index. equals compares
 * all four fields with AppUtils.deepEquals, and hashCode mixes them starting from the class hash.
 * toString prints every field.
 */
package unnamed;

public final class PlatformTileLayer {
   public final boolean visible;
   public final boolean fadeIn;
   public final double transparency;
   public final double zIndex;

   public PlatformTileLayer(boolean visible, boolean fadeIn, double transparency, double zIndex) {
      this.visible = visible;
      this.fadeIn = fadeIn;
      this.transparency = transparency;
      this.zIndex = zIndex;
   }

   public boolean equals(Object it) {
      // Only an object of exactly this class can be equal; null is rejected first.
      if (it == null || !it.getClass().equals(PlatformTileLayer.class)) {
         return false;
      } else if (this == it) {
         return true;
      } else {
         PlatformTileLayer that = (PlatformTileLayer) it;
         // The primitives are boxed for deepEquals, and fields are compared in declaration order
         // until one differs.
         if (!AppUtils.deepEquals(visible, that.visible))
            return false;
         else if (!AppUtils.deepEquals(fadeIn, that.fadeIn))
            return false;
         else if (!AppUtils.deepEquals(transparency, that.transparency))
            return false;
         else
            return AppUtils.deepEquals(zIndex, that.zIndex);
      }
   }

   @Override
   public int hashCode() {
      // Starts from the class hash, and visibility and fade-in are folded in with the usual 31
      // multiplier.
      int result = PlatformTileLayer.class.hashCode();
      result = 31 * result + AppUtils.deepHashCode(visible);
      result = 31 * result + AppUtils.deepHashCode(fadeIn);
      // transparency is hashed with HashCombiner.combine but compared with deepEquals. Both must
      // treat the same doubles as equal, or equal layers could hash differently.
      result = HashCombiner.combine(transparency, 31 * result, 31);
      result = result + AppUtils.deepHashCode(zIndex);
      return result;
   }

   public String toString() {
      return "PlatformTileLayer(visible=" + visible + ", fadeIn=" + fadeIn + ", transparency=" + transparency + ", zIndex=" + zIndex + ')';
   }
}
