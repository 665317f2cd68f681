/*
 * AlipayResult subclass with no members of its own beyond one shared instance.
 */
package app.payment;

public final class SuccessResult extends AlipayResult {
   public static final SuccessResult instance = new SuccessResult();
}
