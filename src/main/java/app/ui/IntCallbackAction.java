/*
 * Sends an integer to a stored callback when invoked. For kind 0 it sends the stored value minus
 * one; for every other kind it sends the value itself.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final int value;

    /**
     * This constructor always makes kind 0, the decrement action.
     */
    public IntCallbackAction(int value, Function1 callback) {
        this.kind = 0;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        Object unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                int current = this.value;
                // The decrement stops at zero: a value of 3 sends 2, while 0 or any negative value
                // sends nothing.
                if (current > 0) {
                    this.callback.invoke(Integer.valueOf(current - 1));
                }
                return unit;
            // Kinds 1 to 6 and the default branch all make the same call with the stored value
            // unchanged.
            case 1:
                this.callback.invoke(Integer.valueOf(this.value));
                return unit;
            case 2:
                this.callback.invoke(Integer.valueOf(this.value));
                return unit;
            case 3:
                this.callback.invoke(Integer.valueOf(this.value));
                return unit;
            case 4:
                this.callback.invoke(Integer.valueOf(this.value));
                return unit;
            case 5:
                this.callback.invoke(Integer.valueOf(this.value));
                return unit;
            case 6:
                this.callback.invoke(Integer.valueOf(this.value));
                return unit;
            default:
                this.callback.invoke(Integer.valueOf(this.value));
                return unit;
        }
    }

    /**
     * This constructor takes the kind explicitly; any kind except 0 gives a plain pass-through of
     * the value.
     */
    public IntCallbackAction(Function1 callback, int value, int kind) {
        this.kind = kind;
        this.value = value;
        this.callback = callback;
    }
}
