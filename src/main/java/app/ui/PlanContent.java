/*
 * Re-enters one of three composables with stored arguments, chosen by kind: a switch row, the auth
 * payment screen, or a single payment plan item. The payload and callback fields are untyped and
 * cast per kind, so the constructor arguments must match the kind that will run. Every branch
 * forwards the stored flags with the low bit ORed in and ignores the value of changed.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import app.card.ui.ComposeUiUtils;
import app.session.AuthState;
import com.talvovo.cardcounter.membership.PaymentPlan;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class PlanContent implements Function2 {
    public final int kind;
    public final Object payload;
    public final kotlin.Function callback;
    public final boolean selected;
    public final int flags;

    /**
     * Fixes kind 1, the payment screen, with the auth state as payload.
     */
    public PlanContent(AuthState authState, Function0 callback, boolean selected, int flags) {
        this.kind = 1;
        this.payload = authState;
        this.callback = callback;
        this.selected = selected;
        this.flags = flags;
    }

    public PlanContent(Object payload, boolean selected, kotlin.Function callback, int flags, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.selected = selected;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composerState = (Composer) composer;
        Integer changedValue = (Integer) changed;
        switch (this.kind) {
            case 0:
                changedValue.intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Kind 0 needs a String payload and a one-argument callback.
                ComposeUiUtils.SwitchRow((String) this.payload, this.selected, (Function1) this.callback, composerState, updatedFlags);
                return Unit.INSTANCE;
            case 1:
                // getClass only dereferences the changed value, just as intValue does in the other
                // branches.
                changedValue.getClass();
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                PaymentUi.AuthPaymentScreen((AuthState) this.payload, (Function0) this.callback, this.selected, composerState, updatedFlags2);
                return Unit.INSTANCE;
            default:
                changedValue.intValue();
                int updatedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Any kind other than 0 and 1 treats payload as a PaymentPlan and the callback as
                // a no-argument action.
                PaymentUi.PlanItem((PaymentPlan) this.payload, this.selected, (Function0) this.callback, composerState, updatedFlags3);
                return Unit.INSTANCE;
        }
    }
}
