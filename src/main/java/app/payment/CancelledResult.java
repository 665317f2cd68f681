/*
 * An AlipayResult subclass that adds nothing but one shared instance.
 */
package app.payment;

public final class CancelledResult extends AlipayResult {
   public static final CancelledResult instance = new CancelledResult();
}
