/*
 * Empty class; w0_2 keeps one instance as its cached-null marker.
 */
package propertyref;

public final class x0 {
}
