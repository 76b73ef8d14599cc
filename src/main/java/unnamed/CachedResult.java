/*
 * Immutable pair of a millisecond timestamp and a health flag; equals, hashCode and toString all
 * use both fields, so two results match only when both agree.
 */
package unnamed;

public final class CachedResult {
   public final long timestampMs;
   public final boolean isHealthy;

   public CachedResult(long timestampMs, boolean isHealthy) {
      this.timestampMs = timestampMs;
      this.isHealthy = isHealthy;
   }

   public String toString() {
      return "CachedResult(timestampMs=" + this.timestampMs + ", isHealthy=" + this.isHealthy + ")";
   }

   public int hashCode() {
      // Combines the fields as 31 times the timestamp hash plus the flag hash; for timestamp 0 and
      // true that is 0 * 31 + 1231 = 1231.
      return Long.hashCode(this.timestampMs) * 31 + Boolean.hashCode(this.isHealthy);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CachedResult)) {
         return false;
      } else {
         CachedResult that = (CachedResult)other;
         if (this.timestampMs != that.timestampMs) {
            return false;
         } else {
            return this.isHealthy == that.isHealthy;
         }
      }
   }
}
