/*
 * A no-argument callback that resets an integer state: kinds 0 and 1 both write -1, and any other
 * kind writes 0.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetCallback implements Function0 {
    public final int kind;
    public final androidx.compose.runtime.MutableIntState state;

    public ResetCallback(int kind, androidx.compose.runtime.MutableIntState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                state.setIntValue(-1);
                return Unit.INSTANCE;
            case 1:
                state.setIntValue(-1);
                return Unit.INSTANCE;
            // Covers kind 2 and every other value besides 0 and 1.
            default:
                state.setIntValue(0);
                return Unit.INSTANCE;
        }
    }
}
