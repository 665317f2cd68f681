package app.ui;

import app.invite.ui.TopBarLambda;
import app.overlay.ScaffoldComposables;
import kotlinbase.KotlinUnit;
import lambdas.ComposableLambdas;
import androidx.compose.runtime.Composer;

/**
 * Scaffold whose title shows recordNumber and whose navigation slot runs onClick; no content slot
 * is passed.
 */
public final class RecordTopBar implements functions.Callback2 {
    public final long recordNumber;
    public final functions.ComposeCallback0 onClick;

    public RecordTopBar(long recordNumber, functions.ComposeCallback0 onClick) {
        this.recordNumber = recordNumber;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composerState = (Composer) composer;
        // Recomposes only when an argument changed or the composer is not skipping.
        if ((((Number) changed).intValue() & 3) == 2 && composerState.getSkipping()) {
            composerState.skipToGroupEnd();
        } else {
            ScaffoldComposables.Scaffold(ComposableLambdas.rememberComposableLambda(1754206577, new CounterLabel(this.recordNumber), composerState), null, ComposableLambdas.rememberComposableLambda(-526915341, new TopBarLambda(5, this.onClick), composerState), null, 0.0f, null, null, composerState, 390, 250);
        }
        return KotlinUnit.INSTANCE;
    }
}
