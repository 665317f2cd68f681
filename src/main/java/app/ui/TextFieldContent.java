package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.card.ui.ComposeUiUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart callback that calls SelectableItem again with the captured arguments.
 */
public final class TextFieldContent implements Function2 {
    public final String value;
    public final boolean enabled;
    public final Function0 onClick;
    public final Modifier state;
    public final boolean selected;
    public final int flags;
    public final int extra;

    public TextFieldContent(String value, boolean enabled, Function0 onClick, Modifier state, boolean selected, int flags, int extra) {
        this.value = value;
        this.enabled = enabled;
        this.onClick = onClick;
        this.state = state;
        this.selected = selected;
        this.flags = flags;
        this.extra = extra;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composerState = (Composer) composer;
        ((Integer) changed).intValue();
        // changed is ignored. The stored flags gain the low bit before updateChangedFlags, while
        // extra is passed through untouched.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ComposeUiUtils.SelectableItem(this.value, this.enabled, this.onClick, this.state, this.selected, composerState, updatedFlags, this.extra);
        return Unit.INSTANCE;
    }
}
