/*
 * Draws a top app bar titled with the record label for the stored record number. The click
 * callback goes in the navigation slot, and there is no actions slot.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.invite.ui.TopBarLambda;
import app.overlay.TopAppBars;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecordTopBar implements Function2 {
    public final long recordNumber;
    public final Function0 onClick;

    public RecordTopBar(long recordNumber, Function0 onClick) {
        this.recordNumber = recordNumber;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composerState = (Composer) composer;
        // The bar is skipped when the low two changed bits equal 2 and the composer may skip.
        if ((((Number) changed).intValue() & 3) == 2 && composerState.getSkipping()) {
            composerState.skipToGroupEnd();
        } else {
            // The title and navigation lambdas are remembered under fixed keys, so recomposition
            // keeps their instances while passing in the current number and callback.
            TopAppBars.TopAppBar(ComposableLambdaKt.rememberComposableLambda(1754206577, true, new CounterLabel(this.recordNumber), composerState, 54), null, ComposableLambdaKt.rememberComposableLambda(-526915341, true, new TopBarLambda(5, this.onClick), composerState, 54), null, 0.0f, null, null, composerState, 390, 250);
        }
        return Unit.INSTANCE;
    }
}
