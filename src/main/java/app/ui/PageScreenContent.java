/*
 * Defers one of two screen composables that each take a single callback. kind 0 renders
 * ComposeSupport.renderAiDebugScreen and any other kind renders PreviewScreens.SettingsScreen.
 * Before either call, the stored flags get their lowest bit set and go through updateChangedFlags;
 * invoke's second argument is not read.
 */
package app.ui;

import N2.ComposeSupport;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PageScreenContent implements Function2 {
    public final int kind;
    public final Function0 content;
    public final int changedFlags;

    /**
     * Note the argument order: content, flags, kind.
     */
    public PageScreenContent(Function0 content, int changedFlags, int kind) {
        this.kind = kind;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        switch (kind) {
            case 0: {
                int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ComposeSupport.renderAiDebugScreen(content, composer, changed$iv);
                return Unit.INSTANCE;
            }
            // Any kind except 0 ends here.
            default: {
                int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                PreviewScreens.SettingsScreen(content, composer, changed$iv);
                return Unit.INSTANCE;
            }
        }
    }
}
