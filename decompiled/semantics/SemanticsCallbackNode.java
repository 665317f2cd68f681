/*
 * Modifier node that forwards each P call to the callback given at construction, passing the
 * receiver along.
 */
package semantics;

import W.p_2;
import kotlin.jvm.functions.Function1;
import v0.n0_2;

public final class SemanticsCallbackNode extends p_2 implements n0_2 {
   public final Function1 onApply;

   public SemanticsCallbackNode(Function1 onApply) {
      this.onApply = onApply;
   }

   @Override
   public final void P(SemanticsPropertyReceiver receiver) {
      this.onApply.invoke(receiver);
   }
}
