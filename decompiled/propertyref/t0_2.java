/*
 * An interface with no members; implementing it adds no methods.
 */
package propertyref;

public interface t0_2 {
}
