/*
 * Wraps a single text value and routes it to one of four text composables when invoke gets a
 * Composer. kind 0 gives UpperCaseLabel, 1 gives TitleText, 2 gives SubtitleText, and anything
 * else gives MessageText. Each branch derives the same adjusted flags from the stored value before
 * its call.
 */
package app.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import app.card.ui.ComposeUiUtils;
import app.game.ui.GameUiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MultiActionContent implements Function2 {
    public final int kind;
    public final String text;
    public final int changedFlags;

    /**
     * Arguments arrive as text, flags, kind, unlike the field order. Swapping the two ints still
     * compiles and would pick the wrong target.
     */
    public MultiActionContent(String $text, int $changed, int kind) {
        this.kind = kind;
        this.text = $text;
        this.changedFlags = $changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        switch (kind) {
            case 0: {
                int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                GameUiHelpers.UpperCaseLabel(text, composer, changed$iv);
                return Unit.INSTANCE;
            }
            case 1: {
                int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ComposeUiUtils.TitleText(text, composer, changed$iv);
                return Unit.INSTANCE;
            }
            case 2: {
                int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ComposeUiUtils.SubtitleText(text, composer, changed$iv);
                return Unit.INSTANCE;
            }
            // Reached for kind 3 and for any value outside 0 to 2, negative ones included.
            default: {
                int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ComposeUiUtils.MessageText(text, composer, changed$iv);
                return Unit.INSTANCE;
            }
        }
    }
}
