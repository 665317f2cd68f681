package app.ui;

/**
 * Holds one shared lambda, created once when the class loads.
 */
public abstract class ComposableSlotsD {
    public static final lambdas.ComposableLambda slotA = new lambdas.ComposableLambda(false, 1762234895, ScreenContent6.backFromRulesButton);
}
