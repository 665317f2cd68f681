/*
 * Builds a Box from a fixed layout node and root modifier.
 */
package semantics;

import v0.F;

public final class SemanticsNodeFactory {
   public final F layoutNode;
   public final EmptySemanticsModifierNode rootModifier;

   public SemanticsNodeFactory(F layoutNode, EmptySemanticsModifierNode rootModifier) {
      this.layoutNode = layoutNode;
      this.rootModifier = rootModifier;
   }

   public final Box createSemanticsNode() {
      // A new receiver is created on each call, so no two Boxes built here share one. The second
      // Box argument is always false.
      SemanticsPropertyReceiver receiver = new SemanticsPropertyReceiver();
      return new Box(
         this.rootModifier,
         false,
         this.layoutNode,
         receiver
      );
   }
}
