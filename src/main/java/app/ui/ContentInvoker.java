package app.ui;

import app.card.ui.ComposeUiUtils;
import java.util.List;
import kotlinbase.KotlinUnit;
import androidx.compose.runtime.Composer;
import runtime.ComposerKt;

/**
 * Restart callback that runs ResultScreen again with the arguments captured at construction.
 */
public final class ContentInvoker implements functions.Callback2 {
    public final long value;
    public final functions.ComposeCallback0 content;
    public final List items;
    public final functions.Callback onClick;
    public final int flags;

    public ContentInvoker(long value, functions.ComposeCallback0 content, List items, functions.Callback onClick, int flags) {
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
        // The changed argument is not used. The stored flags get the low bit set before going
        // through updateChangedFlags.
        int updatedFlags = ComposerKt.updateChangedFlags(this.flags | 1);
        List items = this.items;
        functions.Callback onClick = this.onClick;
        ComposeUiUtils.ResultScreen(this.value, this.content, items, onClick, composerState, updatedFlags);
        return KotlinUnit.INSTANCE;
    }
}
