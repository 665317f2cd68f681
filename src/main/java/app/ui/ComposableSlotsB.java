package app.ui;

/**
 * One shared lambda per slot, created at class load and reused by every caller.
 */
public abstract class ComposableSlotsB {
    public static final lambdas.ComposableLambda slotA = new lambdas.ComposableLambda(false, 658981960, ScreenContent6.backWithPaddingButton);
    public static final lambdas.ComposableLambda slotB = new lambdas.ComposableLambda(false, -2106345097, ContentSlot.NEW_ROUND);
    public static final lambdas.ComposableLambda slotC = new lambdas.ComposableLambda(false, 1585417196, ContentSlot.NEW_ROUND_FILLED);
    public static final lambdas.ComposableLambda slotD = new lambdas.ComposableLambda(false, -1109254708, ContentSlot.STOP);
}
