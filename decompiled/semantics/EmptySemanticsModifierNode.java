/*
 * Modifier node whose P callback writes no properties to the receiver.
 */
package semantics;

import W.p_2;
import v0.n0_2;

public final class EmptySemanticsModifierNode extends p_2 implements n0_2 {
   @Override
   public final void P(SemanticsPropertyReceiver receiver) {
   }
}
