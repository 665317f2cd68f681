package app.payment;

/**
 * Has no fields, so the one shared instance serves every use.
 */
public final class ValidatorSecond extends PayResult {
   public static final ValidatorSecond instance = new ValidatorSecond();
}
