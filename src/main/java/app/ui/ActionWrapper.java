/*
 * Holds up to two arguments and a set of change flags so that one of six composable calls can run
 * again later with a supplied Composer. The kind field picks the target inside invoke. The two
 * Object slots are cast to whatever that target expects, so a kind paired with arguments of the
 * wrong types fails with a ClassCastException only when invoke runs. The integer passed as
 * invoke's second argument is never read; the stored flags are used instead.
 */
package app.ui;

import N2.ComposeSupport;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import app.card.ui.ComposeUiUtils;
import app.content.ContentItem;
import app.content.ScopeContent;
import app.game.ui.GameUiHelpers;
import app.update.UpdateInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionWrapper implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final int changedFlags;

    public ActionWrapper(int $changed, int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.changedFlags = $changed;
    }

    /**
     * Fixes kind at 3 and stores the delegate in first and the callback in second. Case 3 reads
     * them back as (second, first), so PeriodicTicker receives the callback before the delegate.
     */
    public ActionWrapper(Function0 stdoutCallback, Function2 delegate, int $changed) {
        this.kind = 3;
        this.second = stdoutCallback;
        this.first = delegate;
        this.changedFlags = $changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        switch (kind) {
            case 0: {
                // OR-ing 1 sets the lowest bit of the stored flags before updateChangedFlags
                // adjusts them; every branch repeats this step before its call.
                int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ComposeSupport.renderScreenshotImage((ScopeContent) first, (Function0) second, composer, changed$iv);
                return Unit.INSTANCE;
            }
            case 1: {
                int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ComposableLambda content = (ComposableLambda) second;
                GameUiHelpers.DetailScreen((androidx.compose.ui.Modifier) first, content, composer, changed$iv);
                return Unit.INSTANCE;
            }
            case 2: {
                int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                GameUiHelpers.LabeledText((String) first, (String) second, composer, changed$iv);
                return Unit.INSTANCE;
            }
            case 3: {
                int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ComposeUiUtils.PeriodicTicker((Function0) second, (Function2) first, composer, changed$iv);
                return Unit.INSTANCE;
            }
            case 4: {
                int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ComposeUiUtils.ContentItemView((ContentItem) first, (Function0) second, composer, changed$iv);
                return Unit.INSTANCE;
            }
            // Any kind outside 0 to 4, such as 5 or -1, lands here.
            default: {
                int changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                GameUiHelpers.DismissableDialog((UpdateInfo) first, (Function0) second, composer, changed$iv);
                return Unit.INSTANCE;
            }
        }
    }
}
