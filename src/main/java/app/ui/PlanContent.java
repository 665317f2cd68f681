package app.ui;

import app.card.ui.ComposeUiUtils;
import app.session.AuthState;
import com.talvovo.cardcounter.membership.PaymentPlan;
import kotlinbase.KotlinUnit;
import androidx.compose.runtime.Composer;
import runtime.ComposerKt;

/**
 * Restart callback with three variants. Kind 0 expects a String payload and a Callback, kind 1 an
 * AuthState and an action, and other kinds a PaymentPlan and an action.
 */
public final class PlanContent implements functions.Callback2 {
    public final int kind;
    public final Object payload;
    public final kotlinbase.ComposeFunction callback;
    public final boolean selected;
    public final int flags;

    /**
     * Always selects kind 1.
     */
    public PlanContent(AuthState authState, functions.ComposeCallback0 callback, boolean selected, int flags) {
        this.kind = 1;
        this.payload = authState;
        this.callback = callback;
        this.selected = selected;
        this.flags = flags;
    }

    public PlanContent(Object payload, boolean selected, kotlinbase.ComposeFunction callback, int flags, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.selected = selected;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composerState = (Composer) composer;
        // Every case dereferences changed, so a null changed throws before anything is drawn.
        Integer changedValue = (Integer) changed;
        switch (this.kind) {
            case 0:
                changedValue.intValue();
                // In every case the low bit is set on the stored flags before updateChangedFlags.
                int updatedFlags = ComposerKt.updateChangedFlags(this.flags | 1);
                ComposeUiUtils.SwitchRow((String) this.payload, this.selected, (functions.Callback) this.callback, composerState, updatedFlags);
                return KotlinUnit.INSTANCE;
            case 1:
                changedValue.getClass();
                int updatedFlags2 = ComposerKt.updateChangedFlags(this.flags | 1);
                PaymentUi.AuthPaymentScreen((AuthState) this.payload, (functions.ComposeCallback0) this.callback, this.selected, composerState, updatedFlags2);
                return KotlinUnit.INSTANCE;
            default:
                changedValue.intValue();
                int updatedFlags3 = ComposerKt.updateChangedFlags(this.flags | 1);
                PaymentUi.PlanItem((PaymentPlan) this.payload, this.selected, (functions.ComposeCallback0) this.callback, composerState, updatedFlags3);
                return KotlinUnit.INSTANCE;
        }
    }
}
