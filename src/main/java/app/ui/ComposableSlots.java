package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Shared composable lambdas created once at class load. primarySlot is the title of DialogContent
 * kind 0. Keep each key fixed and distinct.
 */
public abstract class ComposableSlots {
    public static final ComposableLambda primarySlot = ComposableLambdaKt.composableLambdaInstance(-1888391108, true, SharedSlotContent.debugLogScreen);
    public static final ComposableLambda secondarySlot = ComposableLambdaKt.composableLambdaInstance(447030717, true, SharedSlotContent.backButton);
    public static final ComposableLambda tertiarySlot = ComposableLambdaKt.composableLambdaInstance(1743251630, true, ContentSlot.CLEAR);
    public static final ComposableLambda quaternarySlot = ComposableLambdaKt.composableLambdaInstance(1925789428, true, SharedSlotContent.backToListButton);
    public static final ComposableLambda quinarySlot = ComposableLambdaKt.composableLambdaInstance(1117749285, true, ContentSlot.PREV_PAGE);
    public static final ComposableLambda senarySlot = ComposableLambdaKt.composableLambdaInstance(1861892380, true, ContentSlot.NEXT_PAGE);
}
