/*
 * Acts as a deferred call: invoke casts its first argument to a Composer and forwards the captured
 * values unchanged to GameScaffold. The Composer and the adjusted flags come after the seven
 * captured values. No field is null-checked here, so a null reaches the callee as it is.
 */
package app.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import app.capture2.StartCountingCaptureFlow;
import app.game.ui.CounterState;
import app.game.ui.GameUiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Replays its eight fields into GameUiHelpers.GameScaffold.
 */
public final class GameScaffoldContent implements Function2 {
    public final CounterState viewState;
    public final Function0 onSelect;
    public final Function1 header;
    public final Function1 footer;
    public final Function1 summary;
    public final Function0 onAction;
    public final StartCountingCaptureFlow startFlow;
    public final int changedFlags;

    /**
     * Parameters are stored one-to-one, in the same order invoke later passes them to
     * GameScaffold.
     */
    public GameScaffoldContent(CounterState viewState, Function0 onSelect, Function1 header,
            Function1 footer,
                               Function1 summary, Function0 onAction, StartCountingCaptureFlow startFlow,
                               int changedFlags) {
        this.viewState = viewState;
        this.onSelect = onSelect;
        this.header = header;
        this.footer = footer;
        this.summary = summary;
        this.onAction = onAction;
        this.startFlow = startFlow;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // Only the stored flags are used and obj2 is ignored; OR-ing 1 sets the lowest bit before
        // updateChangedFlags adjusts the rest.
        int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        GameUiHelpers.GameScaffold(viewState, onSelect, header, footer, summary, onAction,
                startFlow, composer, changed);
        return Unit.INSTANCE;
    }
}
