/*
 * Defers a call to one of two list composables until a Composer is supplied; both take the same
 * items, selected index and per-item content. kind 0 renders CardsRow and any other value renders
 * CardsPanel, and the stored flags, not invoke's second argument, feed either call.
 */
package app.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import app.game.ui.GameUiHelpers;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChoiceListContent implements Function2 {
    public final List items;
    public final int selectedIndex;
    public final Function1 itemContent;
    public final int changedFlags;
    public final int kind;

    public ChoiceListContent(List items, int selectedIndex, Function1 itemContent, int changedFlags, int kind) {
        this.kind = kind;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.itemContent = itemContent;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        switch (kind) {
            case 0: {
                // The stored flags get their lowest bit set before updateChangedFlags rewrites
                // them.
                int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                GameUiHelpers.CardsRow(items, selectedIndex, itemContent, composer, changed$iv);
                return Unit.INSTANCE;
            }
            // Any kind other than 0 falls into CardsPanel, not just 1.
            default: {
                int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                GameUiHelpers.CardsPanel(items, selectedIndex, itemContent, composer, changed$iv);
                return Unit.INSTANCE;
            }
        }
    }
}
