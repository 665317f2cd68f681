/*
 * Re-enters the result screen composable from a stored set of arguments when it is called with a
 * composer. The stored value, content callback, item list and click handler go unchanged to the
 * shared result screen function, together with flags derived from the stored ones.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import app.card.ui.ComposeUiUtils;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ContentInvoker implements Function2 {
    public final long value;
    public final Function0 content;
    public final List items;
    public final Function1 onClick;
    public final int flags;

    public ContentInvoker(long value, Function0 content, List items, Function1 onClick, int flags) {
        this.value = value;
        this.content = content;
        this.items = items;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composerState = (Composer) composer;
        ((Integer) changed).intValue();
        // The low bit is ORed into the stored flags before updateChangedFlags. The incoming
        // changed argument is only unboxed and plays no part in the result.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        List items = this.items;
        Function1 onClick = this.onClick;
        ComposeUiUtils.ResultScreen(this.value, this.content, items, onClick, composerState, updatedFlags);
        return Unit.INSTANCE;
    }
}
