/*
 * Names a semantics property and carries its merge policy. setValue stores a value under this key
 * by calling set on the given receiver.
 */
package semantics;

import y2.n_2;

public final class SemanticsPropertyKey {
   public final String name;
   public boolean isImportantForAccessibility;
   public final n_2 mergePolicy;

   /**
    * Without an explicit policy, the key uses PlayerRegion.defaultMergePolicy.
    */
   public SemanticsPropertyKey(String name) {
      this(name, PlayerRegion.defaultMergePolicy);
   }

   public SemanticsPropertyKey(String name, n_2 mergePolicy) {
      this.name = name;
      this.mergePolicy = mergePolicy;
   }

   /**
    * isImportantForAccessibility defaults to false and is set only by this constructor. The field
    * stays mutable afterwards.
    */
   public SemanticsPropertyKey(String name, boolean isImportantForAccessibility, n_2 mergePolicy) {
      this(name, mergePolicy);
      this.isImportantForAccessibility = isImportantForAccessibility;
   }

   public final void setValue(SemanticsPropertyReceiver receiver, Object value) {
      receiver.set(this, value);
   }

   @Override
   public final String toString() {
      return "AccessibilityKey: " + this.name;
   }
}
