/*
 * Adds a getter for the semantics receiver to the inherited interface.
 */
package semantics;

import W.o_2;

public interface SemanticsOwnerScope extends o_2 {
   SemanticsPropertyReceiver getSemanticsOwner();
}
