package app.ui;

import app.header.ScreenHeader;
import app.invite.ui.TopBarLambda;
import app.overlay.ScaffoldComposables;
import java.util.List;
import kotlinbase.KotlinUnit;
import lambdas.ComposableLambdas;
import androidx.compose.runtime.Composer;

/**
 * Draws a scaffold from the captured header, body, flags, onAction and items.
 */
public final class HeaderScaffoldContent implements functions.Callback2 {
    public final ScreenHeader header;
    public final functions.ComposeCallback0 body;
    public final int flags;
    public final functions.Callback onAction;
    public final List items;

    public HeaderScaffoldContent(ScreenHeader header, functions.ComposeCallback0 body, int flags, functions.Callback onAction, List items) {
        this.header = header;
        this.body = body;
        this.flags = flags;
        this.onAction = onAction;
        this.items = items;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composerState = (Composer) composer;
        // Low two bits equal to 2 means no argument changed. Only then, and only while the
        // composer is skipping, is the whole group skipped.
        if ((((Number) changed).intValue() & 3) == 2 && composerState.getSkipping()) {
            composerState.skipToGroupEnd();
        } else {
            // header fills the first slot, body the third and the page list the fourth. Keep each
            // key fixed so the same remembered lambda is reused on recomposition.
            ScaffoldComposables.Scaffold(ComposableLambdas.rememberComposableLambda(-1826244813, new ScreenContent4(0, this.header), composerState), null, ComposableLambdas.rememberComposableLambda(502735729, new TopBarLambda(1, this.body), composerState), ComposableLambdas.rememberComposableLambda(1240498920, new PageListLambda(this.flags, this.onAction, this.items), composerState), 0.0f, null, null, composerState, 3462, 242);
        }
        return KotlinUnit.INSTANCE;
    }
}
