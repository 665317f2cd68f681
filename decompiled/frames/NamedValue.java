/*
 * Adds a single name accessor to the inherited interface's contract.
 */
package frames;

import O2.S_2;

public interface NamedValue extends S_2 {
   String name();
}
