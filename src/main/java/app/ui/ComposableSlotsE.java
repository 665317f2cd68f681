package app.ui;

/**
 * Shared lambdas created at class load. Each key is a fixed constant and must not collide with
 * another slot's key.
 */
public abstract class ComposableSlotsE {
    public static final lambdas.ComposableLambda slotA = new lambdas.ComposableLambda(false, -460943559, ContentSlot.LATER_LOGIN);
    public static final lambdas.ComposableLambda slotB = new lambdas.ComposableLambda(false, 1024916110, ScreenContent6.phoneNumberDialog);
    public static final lambdas.ComposableLambda slotC = new lambdas.ComposableLambda(false, 728873325, ScreenContent6.enterPhoneDialog);
    public static final lambdas.ComposableLambda slotD = new lambdas.ComposableLambda(false, 195992238, ScreenContent6.smsCodeDialog);
    public static final lambdas.ComposableLambda slotE = new lambdas.ComposableLambda(false, -507404019, ScreenContent6.enterCodeDialog);
    public static final lambdas.ComposableLambda slotF = new lambdas.ComposableLambda(false, -2129208523, ContentSlot.CHANGE_PHONE);
}
