/*
 * Declares a single method returning the implementer's O2.h_2 descriptor.
 */
package propertyref;

public interface D {
   O2.h_2 getDescriptor();
}
