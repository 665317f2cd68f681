package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.card.ui.ComposeUiUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Draws the start/stop toggle only while state is Screen.Counting; every other state draws nothing.
 */
public final class StartStopButtonContent implements Function2 {
    public final androidx.compose.runtime.MutableState stopConfirmation;
    public final Function0 onStart;
    public final boolean dismissible;
    public final boolean counting;
    public final Screen state;

    /**
     * All five values are fixed at construction, so a different Screen or counting value needs a
     * new instance.
     */
    public StartStopButtonContent(Screen state, boolean counting, boolean dismissible, Function0 onStart, androidx.compose.runtime.MutableState stopConfirmation) {
        this.state = state;
        this.counting = counting;
        this.dismissible = dismissible;
        this.onStart = onStart;
        this.stopConfirmation = stopConfirmation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // When the low two bits of the second argument equal 2 (for example 6 & 3 = 2) and
        // composer.getSkipping() is true, the body is skipped and only skipToGroupEnd() runs.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            if (state == Screen.Counting) {
                boolean isActive = counting;
                // Dimmed only when inactive and dismissible
                boolean enabled = isActive || !dismissible;
                // The Int overload takes a percentage, so 28 rounds each corner by 28% of the
                // shorter side, not by 28.dp.
                androidx.compose.foundation.shape.RoundedCornerShape shape = androidx.compose.foundation.shape.RoundedCornerShapeKt.RoundedCornerShape(28);
                // A disabled toggle is drawn at 0.45 alpha, an enabled one at full alpha.
                androidx.compose.ui.Modifier modifier = ComposeUiUtils.withAlpha(androidx.compose.ui.Modifier.Companion, enabled ? 1.0f : 0.45f);
                long containerColor;
                long contentColor;
                // While counting, both colours come from the error pair, otherwise both come from
                // the primary pair. Take container and content from the same pair so the label
                // keeps its contrast.
                if (isActive) {
                    // Each branch opens its own group with startReplaceGroup and closes it with
                    // endReplaceGroup; keep that pair balanced in both branches.
                    composer.startReplaceGroup(-729303734);
                    containerColor = H.SchemeColors.error(composer);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-729219352);
                    containerColor = H.SchemeColors.primary(composer);
                    composer.endReplaceGroup();
                }
                if (isActive) {
                    composer.startReplaceGroup(-729089400);
                    contentColor = H.SchemeColors.onError(composer);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-729003034);
                    contentColor = H.SchemeColors.onPrimary(composer);
                    composer.endReplaceGroup();
                }
                H.FabElevation elevation = new H.FabElevation(6, 10, 8, 8);
                // Both lambdas get the same isActive. Selectors 0 and 1 pick which part of the
                // toggle each one draws.
                androidx.compose.runtime.internal.ComposableLambda name$iv = ComposableLambdaKt.rememberComposableLambda(795788229, true, new CountingToggleContent(isActive, 0), composer, 54);
                androidx.compose.runtime.internal.ComposableLambda compose$iv = ComposableLambdaKt.rememberComposableLambda(-623535802, true, new CountingToggleContent(isActive, 1), composer, 54);
                composer.startReplaceGroup(-1131915584);
                // The action is rebuilt only when enabled, isActive or onStart changed, or when
                // nothing is stored yet; otherwise the stored instance is reused.
                boolean changed$iv = composer.changed(enabled) | composer.changed(isActive) | composer.changed(onStart);
                Object value$iv = composer.rememberedValue();
                if (changed$iv || value$iv == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    // stopConfirmation is not a key, so a stored action keeps the MutableState it
                    // was first built with.
                    ConditionalAction action = new ConditionalAction(enabled, isActive, onStart, stopConfirmation);
                    composer.updateRememberedValue(action);
                    value$iv = action;
                }
                Function0 conditionalAction = (Function0) value$iv;
                composer.endReplaceGroup();
                H.FloatingActionButtons.ExtendedFloatingActionButton(name$iv, compose$iv, conditionalAction, modifier, true, shape, containerColor, contentColor, elevation, null, composer, 24630);
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        // Reached only on the skip path.
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
