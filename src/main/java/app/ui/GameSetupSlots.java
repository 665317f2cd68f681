/*
 * Keeps six reusable composable slots as static fields. Each is created once when the class loads
 * and wraps shared content from SharedSlotContent or ContentSlot under a fixed key.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class GameSetupSlots {
    public static final ComposableLambda configListHeader = ComposableLambdaKt.composableLambdaInstance(1635269950, true, ContentSlot.CONFIG_LIST);
    public static final ComposableLambda configListLabel = ComposableLambdaKt.composableLambdaInstance(-919904427, true, SharedSlotContent.ruleListDialog);
    public static final ComposableLambda recordingNotice = ComposableLambdaKt.composableLambdaInstance(971277632, true, ContentSlot.RECORDING_NOTICE);
    public static final ComposableLambda spacer = ComposableLambdaKt.composableLambdaInstance(-1508202175, true, ContentSlot.SPACER);
    public static final ComposableLambda ruleSwitches = ComposableLambdaKt.composableLambdaInstance(679794700, true, SharedSlotContent.ruleSettingsScreen);
    /**
     * rulesPanel wraps the ContentSlot animated visibility entry, while ruleSwitches wraps the
     * shared rule settings content.
     */
    public static final ComposableLambda rulesPanel = ComposableLambdaKt.composableLambdaInstance(-1857728143, true, ContentSlot.ANIMATED_VISIBILITY);
}
