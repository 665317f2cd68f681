/*
 * Keeps the login screen's reusable composable slots as static fields created at class load, each
 * under a fixed key. They cover a later-login button, the label and hint for the phone and SMS
 * code fields, and a change-phone button.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class LoginSlots {
    public static final ComposableLambda laterLoginButton = ComposableLambdaKt.composableLambdaInstance(-460943559, true, ContentSlot.LATER_LOGIN);
    /**
     * The label and hint slots wrap SharedSlotContent entries; the two buttons wrap ContentSlot
     * entries.
     */
    public static final ComposableLambda phoneLabel = ComposableLambdaKt.composableLambdaInstance(1024916110, true, SharedSlotContent.phoneNumberDialog);
    public static final ComposableLambda phoneHint = ComposableLambdaKt.composableLambdaInstance(728873325, true, SharedSlotContent.enterPhoneDialog);
    public static final ComposableLambda smsCodeLabel = ComposableLambdaKt.composableLambdaInstance(195992238, true, SharedSlotContent.smsCodeDialog);
    public static final ComposableLambda smsCodeHint = ComposableLambdaKt.composableLambdaInstance(-507404019, true, SharedSlotContent.enterCodeDialog);
    public static final ComposableLambda changePhoneButton = ComposableLambdaKt.composableLambdaInstance(-2129208523, true, ContentSlot.CHANGE_PHONE);
}
