/*
 * Replays renderSpacer with a stored integer as its changed flags. Despite its name, count is used
 * only as a flag word: its lowest bit is set and it goes through updateChangedFlags, ahead of the
 * Composer.
 */
package app.ui;

import N2.ComposeSupport;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SpacerContent implements Function2 {
    public final int count;

    public SpacerContent(int count) {
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ComposeSupport.renderSpacer(RecomposeScopeImplKt.updateChangedFlags(count | 1), composer);
        return Unit.INSTANCE;
    }
}
