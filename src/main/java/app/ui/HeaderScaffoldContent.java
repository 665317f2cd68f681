/*
 * Draws a top app bar whose three slots are filled from the stored arguments. The header becomes
 * the title and the body callback the navigation slot. The flags, action handler and item list
 * together form the actions slot.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.header.ScreenHeader;
import app.invite.ui.TopBarLambda;
import app.overlay.TopAppBars;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HeaderScaffoldContent implements Function2 {
    public final ScreenHeader header;
    public final Function0 body;
    public final int flags;
    public final Function1 onAction;
    public final List items;

    public HeaderScaffoldContent(ScreenHeader header, Function0 body, int flags, Function1 onAction, List items) {
        this.header = header;
        this.body = body;
        this.flags = flags;
        this.onAction = onAction;
        this.items = items;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composerState = (Composer) composer;
        // When the low two changed bits equal 2 and skipping is allowed, the bar is not rebuilt.
        if ((((Number) changed).intValue() & 3) == 2 && composerState.getSkipping()) {
            composerState.skipToGroupEnd();
        } else {
            // Each slot is a remembered composable lambda under a fixed key. The same lambda
            // instance is kept across recompositions, while its content follows the current stored
            // values.
            TopAppBars.TopAppBar(ComposableLambdaKt.rememberComposableLambda(-1826244813, true, new TopBarContent(0, this.header), composerState, 54), null, ComposableLambdaKt.rememberComposableLambda(502735729, true, new TopBarLambda(1, this.body), composerState, 54), ComposableLambdaKt.rememberComposableLambda(1240498920, true, new PageListLambda(this.flags, this.onAction, this.items), composerState, 54), 0.0f, null, null, composerState, 3462, 242);
        }
        return Unit.INSTANCE;
    }
}
