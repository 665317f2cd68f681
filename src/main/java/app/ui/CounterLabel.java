/*
 * Draws the record label text inside a composable: a fixed prefix, a space and the stored record
 * number.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import H.Texts;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CounterLabel implements Function2 {
    public final long recordNumber;

    public CounterLabel(long recordNumber) {
        this.recordNumber = recordNumber;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composerState = (Composer) composer;
        // When the low two bits of changed equal 2 and the composer allows skipping, the text is
        // left as it was.
        if ((((Number) changed).intValue() & 3) == 2 && composerState.getSkipping()) {
            composerState.skipToGroupEnd();
        } else {
            Texts.Text("记录 " + this.recordNumber, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerState, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
