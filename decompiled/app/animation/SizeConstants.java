/*
 * Sentinel size built from Integer.MIN_VALUE in both dimensions, compared against to detect that
 * no size has been recorded.
 */
package app.animation;

public abstract class SizeConstants {
    public static final long unspecifiedSize = O1.e_2.i(Integer.MIN_VALUE, Integer.MIN_VALUE);
}
