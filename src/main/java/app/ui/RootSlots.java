/*
 * Keeps seven shared composable slots as static fields, built once at class load and each under a
 * fixed key. They cover confirm and cancel buttons, a title and text for the stop dialog, a member
 * page title, and back icons for the member and settings pages.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class RootSlots {
    public static final ComposableLambda confirmButton = ComposableLambdaKt.composableLambdaInstance(1203906949, true, ContentSlot.CONFIRM);
    public static final ComposableLambda cancelButton = ComposableLambdaKt.composableLambdaInstance(-1904083005, true, ContentSlot.CANCEL);
    /**
     * The stop dialog's title and text both come from SharedSlotContent, while the two buttons
     * above come from ContentSlot.
     */
    public static final ComposableLambda stopDialogTitle = ComposableLambdaKt.composableLambdaInstance(1091648222, true, SharedSlotContent.stopTokenDialog);
    public static final ComposableLambda stopDialogText = ComposableLambdaKt.composableLambdaInstance(1685136893, true, SharedSlotContent.stopConfirmDialog);
    public static final ComposableLambda memberPageTitle = ComposableLambdaKt.composableLambdaInstance(-1698654992, true, SharedSlotContent.superMemberDialog);
    public static final ComposableLambda memberBackIcon = ComposableLambdaKt.composableLambdaInstance(-1027807985, true, SharedSlotContent.backFromMemberButton);
    public static final ComposableLambda settingsBackIcon = ComposableLambdaKt.composableLambdaInstance(-1804545352, true, SharedSlotContent.backFromSettingsButton);
}
