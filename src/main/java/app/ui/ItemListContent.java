package app.ui;

import N2.ComposeSupport;
import i2.Unit;
import java.util.List;
import y2.Function0;
import y2.Function2;

/**
 * Replays its fields into ComposeSupport.renderRecordList.
 */
public final class ItemListContent implements Function2 {
    public final List items;
    public final int index;
    public final y2.k_2 content;
    public final Function0 onClick;
    public final int changedFlags;

    public ItemListContent(List items, int index, y2.k_2 content, Function0 onClick, int changedFlags) {
        this.items = items;
        this.index = index;
        this.content = content;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        // Bit 0 is set on changedFlags, so 4 becomes 5.
        int changed$iv = K.d_2.W(changedFlags | 1);

        ComposeSupport.renderRecordList(items, index, content, onClick, composer, changed$iv);
        return Unit.INSTANCE;
    }
}
