/*
 * Holds a scroll axis's current and maximum positions as functions read on demand, plus a
 * reverse-scrolling flag.
 */
package semantics;

import kotlin.jvm.functions.Function0;

public final class ScrollAxisRange {
   public final Function0 value;
   public final Function0 maxValue;
   public final boolean reverseScrolling;

   public ScrollAxisRange(Function0 value, Function0 maxValue, boolean reverseScrolling) {
      this.value = value;
      this.maxValue = maxValue;
      this.reverseScrolling = reverseScrolling;
   }

   @Override
   public final String toString() {
      // Both functions are invoked on every call, so the text shows current values. Each must
      // return a Number, or the cast throws.
      return "ScrollAxisRange(value=" + ((Number)this.value.invoke()).floatValue() + ", maxValue=" + ((Number)this.maxValue.invoke()).floatValue() + ", reverseScrolling=" + this.reverseScrolling + ')';
   }
}
