/*
 * Re-enters the shared selectable item composable with its stored text, selection state, click
 * callback, modifier and enabled flag.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.card.ui.ComposeUiUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SelectableItemContent implements Function2 {
    public final String value;
    public final boolean selected;
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final int flags;
    public final int extra;

    public SelectableItemContent(String value, boolean selected, Function0 onClick, Modifier modifier, boolean enabled, int flags, int extra) {
        this.value = value;
        this.selected = selected;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.flags = flags;
        this.extra = extra;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The changed argument is only unboxed; the flags that reach the call come only from the
        // stored value.
        Composer composerState = (Composer) composer;
        ((Integer) changed).intValue();
        // ORing in the low bit before updateChangedFlags gives the flags for the re-entered call.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // extra is passed through unchanged as the final argument, after the composer and the
        // flags.
        ComposeUiUtils.SelectableItem(this.value, this.selected, this.onClick, this.modifier, this.enabled, composerState, updatedFlags, this.extra);
        return Unit.INSTANCE;
    }
}
