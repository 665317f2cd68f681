/*
 * Compose content lambda that draws one part of the capture page for a StartCountingCaptureFlow,
 * with the part chosen by kind. Kind 0 and any unlisted value call renderScaffoldContent, kinds 1
 * and 2 call renderCountBadge, and kinds 3 and 4 call renderStatusPanel. Every branch passes the
 * step holder, the composer and the stored stepIndex, turned into changed flags.
 */
package app.capture2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import N2.ComposeSupport;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PageAction implements Function2 {
    /**
     * Selects the ComposeSupport renderer; several values map to the same renderer.
     */
    public final int kind;
    public final StartCountingCaptureFlow stepHolder;
    /**
     * Not used for lookup here; it only becomes the changed-flags argument of the renderer.
     */
    public final int stepIndex;

    public PageAction(final StartCountingCaptureFlow stepHolder, final int stepIndex, final int kind) {
        this.kind = kind;
        this.stepHolder = stepHolder;
        this.stepIndex = stepIndex;
    }

    @Override
    public final Object invoke(final Object composer, final Object o) {
        final int kind = this.kind;
        final Composer composer2 = (Composer)composer;
        ((Integer)o).intValue();
        // The order of the cases does not matter; only the value of kind picks the branch.
        switch (kind) {
            case 0: {
                final int stepIndex = this.stepIndex;
                // Bit 0 is always set before passing the value through updateChangedFlags, so a stepIndex of
                // 4 is passed as 5.
                final int changed = RecomposeScopeImplKt.updateChangedFlags(stepIndex | 0x1);
                ComposeSupport.renderScaffoldContent(this.stepHolder, composer2, changed);
                return Unit.INSTANCE;
            }
            case 2: {
                final int stepIndex2 = this.stepIndex;
                final int changed2 = RecomposeScopeImplKt.updateChangedFlags(stepIndex2 | 0x1);
                ComposeSupport.renderCountBadge(this.stepHolder, composer2, changed2);
                return Unit.INSTANCE;
            }
            case 4: {
                final int stepIndex3 = this.stepIndex;
                final int changed3 = RecomposeScopeImplKt.updateChangedFlags(stepIndex3 | 0x1);
                // Same renderer as case 3; kinds 3 and 4 differ only in their number.
                ComposeSupport.renderStatusPanel(this.stepHolder, composer2, changed3);
                return Unit.INSTANCE;
            }
            case 3: {
                final int stepIndex4 = this.stepIndex;
                final int changed4 = RecomposeScopeImplKt.updateChangedFlags(stepIndex4 | 0x1);
                ComposeSupport.renderStatusPanel(this.stepHolder, composer2, changed4);
                return Unit.INSTANCE;
            }
            case 1: {
                final int stepIndex5 = this.stepIndex;
                final int changed5 = RecomposeScopeImplKt.updateChangedFlags(stepIndex5 | 0x1);
                // Same renderer as case 2.
                ComposeSupport.renderCountBadge(this.stepHolder, composer2, changed5);
                return Unit.INSTANCE;
            }
            default: {
                final int stepIndex6 = this.stepIndex;
                final int changed6 = RecomposeScopeImplKt.updateChangedFlags(stepIndex6 | 0x1);
                ComposeSupport.renderScaffoldContent(this.stepHolder, composer2, changed6);
                return Unit.INSTANCE;
            }
        }
    }
}
