package app.ui;

/**
 * Shared composable lambdas built once when the class loads, so every use shares one instance per
 * slot. Keys must stay fixed and distinct.
 */
public abstract class ComposableSlotsA {
    public static final lambdas.ComposableLambda slotA = new lambdas.ComposableLambda(false, 1203906949, ContentSlot.CONFIRM);
    public static final lambdas.ComposableLambda slotB = new lambdas.ComposableLambda(false, -1904083005, ContentSlot.CANCEL);
    public static final lambdas.ComposableLambda slotC = new lambdas.ComposableLambda(false, 1091648222, ScreenContent6.stopTokenDialog);
    public static final lambdas.ComposableLambda slotD = new lambdas.ComposableLambda(false, 1685136893, ScreenContent6.stopConfirmDialog);
    public static final lambdas.ComposableLambda slotE = new lambdas.ComposableLambda(false, -1698654992, ScreenContent6.superMemberDialog);
    public static final lambdas.ComposableLambda slotF = new lambdas.ComposableLambda(false, -1027807985, ScreenContent6.backFromMemberButton);
    public static final lambdas.ComposableLambda slotG = new lambdas.ComposableLambda(false, -1804545352, ScreenContent6.backFromSettingsButton);
}
