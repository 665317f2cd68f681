package app.payment;

/**
 * Has no fields, so the one shared instance serves every use.
 */
public final class ValidatorFirst extends PayResult {
   public static final ValidatorFirst instance = new ValidatorFirst();
}
