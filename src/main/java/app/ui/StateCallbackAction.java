package app.ui;

import app.cards.model.CardRank;
import kotlinbase.KotlinUnit;

/**
 * Both kinds send the current state.value to callback; state must be non-null when invoked.
 */
public final class StateCallbackAction implements functions.ComposeCallback0 {
    public final int kind;
    public final functions.Callback callback;
    public final CardRank state;

    public StateCallbackAction(int kind, CardRank state, functions.Callback callback) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public Object invoke() {
        Object unit = KotlinUnit.INSTANCE;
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
