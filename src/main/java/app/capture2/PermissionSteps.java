/*
 * Holds nine Compose content lambdas, built once when the class loads. They wrap ButtonContent and
 * PermissionGuide instances so that the permission dialogs and buttons get fixed composable
 * content.
 */
package app.capture2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Abstract, with only static members, so it serves as a holder and cannot be instantiated
 * directly.
 */
public abstract class PermissionSteps {
    public static final ComposableLambda a11yConfirmContent;
    public static final ComposableLambda a11yDismissContent;
    public static final ComposableLambda a11yTitle;
    public static final ComposableLambda a11yText;
    public static final ComposableLambda overlayConfirmContent;
    public static final ComposableLambda overlayDismissContent;
    public static final ComposableLambda overlayTitle;
    public static final ComposableLambda overlayText;
    public static final ComposableLambda cancelContent;

    static {
        // a11yConfirmContent, a11yDismissContent, overlayConfirmContent and overlayDismissContent are the button content that
        // PermissionDialog passes to its four buttons, so swapping them here changes which dialog
        // shows which button.
        a11yConfirmContent = ComposableLambdaKt.composableLambdaInstance(809408111, true, ButtonContent.PrimaryButton);
        // The first argument is the Compose lambda key and the second turns on tracking; each
        // field here uses a different key.
        a11yDismissContent = ComposableLambdaKt.composableLambdaInstance(-1177974850, true, ButtonContent.PrimaryTextButton);
        // The title and text lambdas wrap the PermissionGuide singletons of modes 0 to 3.
        a11yTitle = ComposableLambdaKt.composableLambdaInstance(1538316163, true, PermissionGuide.accessibilityTitle);
        a11yText = ComposableLambdaKt.composableLambdaInstance(-395890236, true, PermissionGuide.accessibilityText);
        overlayConfirmContent = ComposableLambdaKt.composableLambdaInstance(-1068456767, true, ButtonContent.SecondaryButton);
        overlayDismissContent = ComposableLambdaKt.composableLambdaInstance(-1539997872, true, ButtonContent.SecondaryTextButton);
        overlayTitle = ComposableLambdaKt.composableLambdaInstance(2021891285, true, PermissionGuide.overlayTitle);
        overlayText = ComposableLambdaKt.composableLambdaInstance(1319295446, true, PermissionGuide.overlayText);
        // Wraps ButtonContent.CancelButton and is not one of the four button contents that
        // PermissionDialog draws.
        cancelContent = ComposableLambdaKt.composableLambdaInstance(897771309, true, ButtonContent.CancelButton);
    }
}
