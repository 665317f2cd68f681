/*
 * Function0 that returns the list it was constructed with. Every branch of the kind switch returns
 * that same list, so kind has no effect on the result.
 */
package frames;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ListProvider implements Function0 {
   public final int kind;
   public final List items;

   public ListProvider(int kind, List items) {
      this.kind = kind;
      this.items = items;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return this.items;
         case 1:
            return this.items;
         case 2:
            return this.items;
         default:
            return this.items;
      }
   }
}
