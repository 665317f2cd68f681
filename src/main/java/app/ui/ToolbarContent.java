package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.card.ui.ComposeUiUtils;
import app.game.ui.CounterState;
import app.game.ui.GameViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart callback that calls GameSettingsPanel again with exactly the arguments captured at
 * construction.
 */
public final class ToolbarContent implements Function2 {
    public final Modifier state;
    public final CounterState title;
    public final GameViewModel menu;
    public final boolean enabled;
    public final Function0 primary;
    public final Function0 secondary;
    public final Function0 trailing;
    public final int flags;

    public ToolbarContent(Modifier state, CounterState title, GameViewModel menu, boolean enabled, Function0 primary, Function0 secondary, Function0 trailing, int flags) {
        this.state = state;
        this.title = title;
        this.menu = menu;
        this.enabled = enabled;
        this.primary = primary;
        this.secondary = secondary;
        this.trailing = trailing;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composerState = (Composer) composer;
        ((Integer) changed).intValue();
        // The incoming changed value is read but ignored. Only the stored flags, with the low bit
        // set, reach updateChangedFlags.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        Function0 secondary = this.secondary;
        Function0 trailing = this.trailing;
        ComposeUiUtils.GameSettingsPanel(this.state, this.title, this.menu, this.enabled, this.primary, secondary, trailing, composerState, updatedFlags);
        return Unit.INSTANCE;
    }
}
