package app.ui;

import app.card.ui.ComposeUiUtils;
import androidx.compose.ui.Modifier;
import app.game.ui.CounterState;
import app.game.ui.GameViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart callback that calls GameSettingsPanel again with exactly the arguments captured at
 * construction.
 */
public final class GameSettingsPanelContent implements Function2 {
    /**
     * All fields are final; every restart replays these exact values, so other arguments need a
     * new instance.
     */
    public final Modifier modifier;
    public final CounterState counterState;
    public final GameViewModel viewModel;
    public final boolean recording;
    public final Function0 onStop;
    public final Function0 onOpenLogin;
    public final Function0 onOpenMembership;
    public final int flags;

    public GameSettingsPanelContent(Modifier modifier, CounterState counterState, GameViewModel viewModel, boolean recording, Function0 onStop, Function0 onOpenLogin, Function0 onOpenMembership, int flags) {
        this.modifier = modifier;
        this.counterState = counterState;
        this.viewModel = viewModel;
        this.recording = recording;
        this.onStop = onStop;
        this.onOpenLogin = onOpenLogin;
        this.onOpenMembership = onOpenMembership;
        this.flags = flags;
    }

    /**
     * The recompose scope calls this with its own composer; the result is always Unit.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composerState = (Composer) composer;
        ((Integer) changed).intValue();
        // The incoming changed value is read but ignored. Only the stored flags, with the low bit
        // set, reach updateChangedFlags.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // Arguments go in the order GameSettingsPanel takes them, with the composer and the flags
        // last.
        ComposeUiUtils.GameSettingsPanel(this.modifier, this.counterState, this.viewModel, this.recording, this.onStop, this.onOpenLogin, this.onOpenMembership, composerState, updatedFlags);
        return Unit.INSTANCE;
    }
}
