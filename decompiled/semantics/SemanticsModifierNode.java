/*
 * Modifier node that runs its callback on the receiver in P. It reports two flags: g0 returns the
 * clear-and-set flag and j0 returns the merge flag.
 */
package semantics;

import W.p_2;
import kotlin.jvm.functions.Function1;
import v0.n0_2;

public final class SemanticsModifierNode extends p_2 implements n0_2 {
   /**
    * Not final, unlike clearAndSetSemantics, so the merge flag can be changed after construction.
    */
   public boolean mergeDescendants;
   public final boolean clearAndSetSemantics;
   /**
    * Also reassignable; P invokes whichever callback is stored at the time of the call.
    */
   public Function1 onApply;

   public SemanticsModifierNode(boolean mergeDescendants, boolean clearAndSetSemantics, Function1 onApply) {
      this.mergeDescendants = mergeDescendants;
      this.clearAndSetSemantics = clearAndSetSemantics;
      this.onApply = onApply;
   }

   @Override
   public final void P(SemanticsPropertyReceiver receiver) {
      this.onApply.invoke(receiver);
   }

   @Override
   public final boolean g0() {
      return this.clearAndSetSemantics;
   }

   @Override
   public final boolean j0() {
      return this.mergeDescendants;
   }
}
