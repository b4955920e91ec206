/*
 * Immutable info-window value holding a title, a snippet and an anchor. Equality compares the
 * three fields with AppUtils.deepEquals, in that order, and stops at the first mismatch. hashCode
 * combines the same three fields, seeded with the class hash, so objects that compare equal get
 * the same hash. toString lists all three fields.
 */
package unnamed;

public final class PlatformInfoWindow {
   public final String title;
   public final String snippet;
   public final PlatformAnchor anchor;

   public PlatformInfoWindow(String title, String snippet, PlatformAnchor anchor) {
      this.title = title;
      this.snippet = snippet;
      this.anchor = anchor;
   }

   public boolean equals(Object it) {
      // Null and any object of another class are unequal; the class check also makes the cast
      // below safe.
      if (it == null || !it.getClass().equals(PlatformInfoWindow.class)) {
         return false;
      } else if (this == it) {
         return true;
      } else {
         PlatformInfoWindow that = (PlatformInfoWindow) it;
         if (!AppUtils.deepEquals(title, that.title))
            return false;
         else if (!AppUtils.deepEquals(snippet, that.snippet))
            return false;
         else
            return AppUtils.deepEquals(anchor, that.anchor);
      }
   }

   @Override
   public int hashCode() {
      // Each field is folded in with a 31 multiplier, in the same order equals compares them.
      int result = PlatformInfoWindow.class.hashCode();
      result = 31 * result + AppUtils.deepHashCode(title);
      result = 31 * result + AppUtils.deepHashCode(snippet);
      result = 31 * result + AppUtils.deepHashCode(anchor);
      return result;
   }

   public String toString() {
      return "PlatformInfoWindow(title=" + title + ", snippet=" + snippet + ", anchor=" + anchor + ')';
   }
}
