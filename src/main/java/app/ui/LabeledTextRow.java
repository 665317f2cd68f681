/*
 * Replays the PaymentUi.StatusChip call with a captured label, selection state, color value and
 * select callback whenever invoke is given a Composer.
 */
package app.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabeledTextRow implements Function2 {
    /**
     * Kept as a raw long and forwarded as is; no conversion happens here.
     */
    public final long primaryColor;
    public final boolean isSelected;
    public final Function0 onSelect;
    public final int flags;
    public final String label;

    public LabeledTextRow(String label, boolean isSelected, long primaryColor, Function0 onSelect, int flags) {
        this.label = label;
        this.isSelected = isSelected;
        this.primaryColor = primaryColor;
        this.onSelect = onSelect;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        // Uses the stored flags with bit 0 set; invoke's own second argument is not read.
        int changed$iv = RecomposeScopeImplKt.updateChangedFlags(flags | 1);

        PaymentUi.StatusChip(label, isSelected, primaryColor, onSelect, composer, changed$iv);
        return Unit.INSTANCE;
    }
}
