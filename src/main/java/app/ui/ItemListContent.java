/*
 * Defers a renderRecordList call until invoke receives a Composer, using a captured list, index,
 * item content builder and click callback. The second invoke argument is ignored. The stored flags
 * go to the callee instead, with their lowest bit set and passed through updateChangedFlags.
 */
package app.ui;

import N2.ComposeSupport;
import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ItemListContent implements Function2 {
    public final List items;
    public final int index;
    public final Function1 content;
    public final Function0 onClick;
    public final int changedFlags;

    public ItemListContent(List items, int index, Function1 content, Function0 onClick, int changedFlags) {
        this.items = items;
        this.index = index;
        this.content = content;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);

        // Arguments keep the constructor order, with the Composer and the flags last.
        ComposeSupport.renderRecordList(items, index, content, onClick, composer, changed$iv);
        return Unit.INSTANCE;
    }
}
