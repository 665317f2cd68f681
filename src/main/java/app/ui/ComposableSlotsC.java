package app.ui;

/**
 * Shared lambdas created at class load. Each slot keeps one instance and a fixed key for its whole
 * lifetime.
 */
public abstract class ComposableSlotsC {
    public static final lambdas.ComposableLambda slotA = new lambdas.ComposableLambda(false, 1635269950, ContentSlot.CONFIG_LIST);
    public static final lambdas.ComposableLambda slotB = new lambdas.ComposableLambda(false, -919904427, ScreenContent6.ruleListDialog);
    public static final lambdas.ComposableLambda slotC = new lambdas.ComposableLambda(false, 971277632, ContentSlot.RECORDING_NOTICE);
    public static final lambdas.ComposableLambda slotD = new lambdas.ComposableLambda(false, -1508202175, ContentSlot.SPACER);
    public static final lambdas.ComposableLambda slotE = new lambdas.ComposableLambda(false, 679794700, ScreenContent6.ruleSettingsScreen);
    public static final lambdas.ComposableLambda slotF = new lambdas.ComposableLambda(false, -1857728143, ContentSlot.ANIMATED_VISIBILITY);
}
