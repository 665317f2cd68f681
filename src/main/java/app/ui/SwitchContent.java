/*
 * Re-enters the shared choice buttons composable with the stored checked, enabled and read-only
 * states, a change callback, and separate unchecked and checked callbacks.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import app.card.ui.ComposeUiUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SwitchContent implements Function2 {
    public final boolean checked;
    public final boolean enabled;
    public final boolean readOnly;
    public final Function1 onChange;
    public final Function0 onUnchecked;
    public final Function0 onChecked;
    public final int flags;

    public SwitchContent(boolean checked, boolean enabled, boolean readOnly, Function1 onChange, Function0 onUnchecked, Function0 onChecked, int flags) {
        this.checked = checked;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.onChange = onChange;
        this.onUnchecked = onUnchecked;
        this.onChecked = onChecked;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composerState = (Composer) composer;
        ((Integer) changed).intValue();
        // The changed argument is only unboxed. The flags passed on are the stored flags with the
        // low bit ORed in, run through updateChangedFlags.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // The arguments keep the order of the stored fields, with the composer and the flags last.
        ComposeUiUtils.ChoiceButtons(this.checked, this.enabled, this.readOnly, this.onChange, this.onUnchecked, this.onChecked, composerState, updatedFlags);
        return Unit.INSTANCE;
    }
}
