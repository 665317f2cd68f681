/*
 * Holds one shared property key, created once when the class loads.
 */
package semantics;

public abstract class SemanticsKeys {
   public static final SemanticsPropertyKey TestTagsAsResourceId = new SemanticsPropertyKey("TestTagsAsResourceId", false, PlayerRegion.testTagsMergePolicy);
}
