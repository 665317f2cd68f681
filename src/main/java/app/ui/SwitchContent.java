package app.ui;

import app.card.ui.ComposeUiUtils;
import kotlinbase.KotlinUnit;
import androidx.compose.runtime.Composer;
import runtime.ComposerKt;

/**
 * Restart callback that calls ChoiceButtons again with the captured state and callbacks.
 */
public final class SwitchContent implements functions.Callback2 {
    public final boolean checked;
    public final boolean enabled;
    public final boolean readOnly;
    public final functions.Callback onChange;
    public final functions.ComposeCallback0 onUnchecked;
    public final functions.ComposeCallback0 onChecked;
    public final int flags;

    public SwitchContent(boolean checked, boolean enabled, boolean readOnly, functions.Callback onChange, functions.ComposeCallback0 onUnchecked, functions.ComposeCallback0 onChecked, int flags) {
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
        // Only the stored flags reach updateChangedFlags, with the low bit set. The changed
        // argument is read and dropped, so a non-Integer still throws.
        int updatedFlags = ComposerKt.updateChangedFlags(this.flags | 1);
        ComposeUiUtils.ChoiceButtons(this.checked, this.enabled, this.readOnly, this.onChange, this.onUnchecked, this.onChecked, composerState, updatedFlags);
        return KotlinUnit.INSTANCE;
    }
}
