package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Shared lambdas created at class load. Each key is a fixed constant and must not collide with
 * another slot's key.
 */
public abstract class ComposableSlotsE {
    public static final ComposableLambda slotA = ComposableLambdaKt.composableLambdaInstance(-460943559, true, ContentSlot.LATER_LOGIN);
    public static final ComposableLambda slotB = ComposableLambdaKt.composableLambdaInstance(1024916110, true, SharedSlotContent.phoneNumberDialog);
    public static final ComposableLambda slotC = ComposableLambdaKt.composableLambdaInstance(728873325, true, SharedSlotContent.enterPhoneDialog);
    public static final ComposableLambda slotD = ComposableLambdaKt.composableLambdaInstance(195992238, true, SharedSlotContent.smsCodeDialog);
    public static final ComposableLambda slotE = ComposableLambdaKt.composableLambdaInstance(-507404019, true, SharedSlotContent.enterCodeDialog);
    public static final ComposableLambda slotF = ComposableLambdaKt.composableLambdaInstance(-2129208523, true, ContentSlot.CHANGE_PHONE);
}
