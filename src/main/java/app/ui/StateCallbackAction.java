/*
 * Passes the stored CardRank to a stored one-argument callback when invoked.
 */
package app.ui;

import app.cards.model.CardRank;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StateCallbackAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final CardRank state;

    public StateCallbackAction(int kind, CardRank state, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public Object invoke() {
        Object unit = Unit.INSTANCE;
        // Both branches make the same call, so the kind does not change the result; the rank is
        // passed as stored.
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.state);
                return unit;
            default:
                this.callback.invoke(this.state);
                return unit;
        }
    }
}
