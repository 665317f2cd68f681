package app.ui;

/**
 * Shared composable lambdas created once at class load. primarySlot is the title of DialogContent
 * kind 0. Keep each key fixed and distinct.
 */
public abstract class ComposableSlots {
    public static final lambdas.ComposableLambda primarySlot = new lambdas.ComposableLambda(false, -1888391108, ScreenContent6.debugLogScreen);
    public static final lambdas.ComposableLambda secondarySlot = new lambdas.ComposableLambda(false, 447030717, ScreenContent6.backButton);
    public static final lambdas.ComposableLambda tertiarySlot = new lambdas.ComposableLambda(false, 1743251630, ContentSlot.CLEAR);
    public static final lambdas.ComposableLambda quaternarySlot = new lambdas.ComposableLambda(false, 1925789428, ScreenContent6.backToListButton);
    public static final lambdas.ComposableLambda quinarySlot = new lambdas.ComposableLambda(false, 1117749285, ContentSlot.PREV_PAGE);
    public static final lambdas.ComposableLambda senarySlot = new lambdas.ComposableLambda(false, 1861892380, ContentSlot.NEXT_PAGE);
}
