/*
 * Helper for adding semantics to a modifier chain.
 */
package semantics;

import androidx.compose.ui.semantics.AppendedSemanticsElement;

import W.q_2;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;

public abstract class SemanticsModifiers {
   /**
    * Starts at 0; AtomicInteger gives atomic updates when shared across threads.
    */
   public static final AtomicInteger nextId = new AtomicInteger(0);

   /**
    * Wraps the merge flag and property callback in an AppendedSemanticsElement and returns
    * whatever modifier.d yields for it.
    */
   public static final q_2 appendSemanticsModifier(q_2 modifier, boolean mergeDescendants, Function1 properties) {
      return modifier.d(new AppendedSemanticsElement(mergeDescendants, properties));
   }
}
