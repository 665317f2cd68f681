/*
 * Holds the debug log page's reusable composable slots as static fields. Each one wraps shared
 * content from SharedSlotContent or ContentSlot under its own key. Because they are static finals,
 * they are built when the class first loads, and every caller gets the same instances.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Shared composable lambdas created once at class load. debugLogTitle is the title of DialogContent
 * kind 0. Keep each key fixed and distinct.
 */
public abstract class DebugPageSlots {
    public static final ComposableLambda debugLogTitle = ComposableLambdaKt.composableLambdaInstance(-1888391108, true, SharedSlotContent.debugLogScreen);
    public static final ComposableLambda backIcon = ComposableLambdaKt.composableLambdaInstance(447030717, true, SharedSlotContent.backButton);
    public static final ComposableLambda clearButton = ComposableLambdaKt.composableLambdaInstance(1743251630, true, ContentSlot.CLEAR);
    public static final ComposableLambda backToListIcon = ComposableLambdaKt.composableLambdaInstance(1925789428, true, SharedSlotContent.backToListButton);
    /**
     * The page buttons wrap ContentSlot entries, while the title and icons wrap SharedSlotContent
     * entries.
     */
    public static final ComposableLambda prevPageButton = ComposableLambdaKt.composableLambdaInstance(1117749285, true, ContentSlot.PREV_PAGE);
    public static final ComposableLambda nextPageButton = ComposableLambdaKt.composableLambdaInstance(1861892380, true, ContentSlot.NEXT_PAGE);
}
