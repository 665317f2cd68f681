/*
 * Supplies a deferred key lookup as a Function0. Each invoke reads the current key set of one of
 * the holder's maps and one item list from the source, then passes both to F.R. The kind is fixed
 * at construction and cannot change afterwards, so every call on one instance takes the same
 * branch.
 */
package frames;

import j2.F;

import kotlin.jvm.functions.Function0;

public final class KeySetProvider implements Function0 {
   public final int kind;
   public final KeySetHolder primary;
   public final KeySetSource secondary;

   public KeySetProvider(KeySetHolder primary, KeySetSource secondary, int kind) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
   }

   // Kind 0 combines the primary map's keys; any other kind the secondary map's.
   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return F.R(this.primary.primaryMap.keySet(), (Iterable)this.secondary.primaryItems());
         default:
            return F.R(this.primary.secondaryMap.keySet(), (Iterable)this.secondary.secondaryItems());
      }
   }
}
