/*
 * Builds top bars and a button for several screens as one composable callback, with the kind
 * choosing the layout. Each constructor fixes a kind and fills three untyped fields, and invoke
 * casts them back per kind. So context is a Context for kinds 0 and 4, a CounterState for kind 1,
 * a String for kind 2 and a MutableState for kind 3. Every branch skips when the changed bits
 * report no change and the composer may skip; otherwise it builds its slot lambdas under fixed
 * keys.
 */
package app.ui;

import android.content.Context;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.cardcounter.CommandAction;
import app.game.ui.CounterState;
import app.invite.ui.TopBarLambda;
import app.invite.ui.TopBarSlots;
import app.overlay.ButtonComposables;
import app.overlay.ThemeColors;
import app.overlay.ThemeLocals;
import app.overlay.TopAppBars;
import app.overlay.TopBarDefaults;
import app.theme.ColorPalette;
import graphics.ColorConstants;
import graphics.Colors;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogContent implements Function2 {
    public final int kind;
    public final Object context;
    public final Object callback;
    public final Object payload;

    /**
     * Sets kind 0. Payload feeds the navigation slot, while callback, together with the context,
     * feeds the actions slot.
     */
    public DialogContent(Function0 payload, Context context, androidx.compose.runtime.MutableState callback) {
        this.kind = 0;
        this.payload = payload;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Sets kind 4, the button branch. The context keys the remembered click action, and both
     * states are passed into that action.
     */
    public DialogContent(Context context, androidx.compose.runtime.MutableState callback, androidx.compose.runtime.MutableState payload) {
        this.kind = 4;
        this.context = context;
        this.callback = callback;
        this.payload = payload;
    }

    /**
     * Sets kind 3. Values are stored by position, not by parameter name: the Function0 named
     * callback goes into payload, and the state named payload goes into callback. This matches how
     * invoke reads them.
     */
    public DialogContent(Function0 callback, androidx.compose.runtime.MutableState payload, androidx.compose.runtime.MutableState context) {
        this.kind = 3;
        this.payload = callback;
        this.callback = payload;
        this.context = context;
    }

    /**
     * Lets the caller pick any kind; kinds 1 and 2 are only built here. The arguments must match
     * the casts that kind makes in invoke, or a ClassCastException follows. Any kind outside 0 to
     * 3 draws the button.
     */
    public DialogContent(Object context, Function0 payload, Object callback, int kind) {
        this.kind = kind;
        this.context = context;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Object unit = Unit.INSTANCE;
        Object payload = this.payload;
        Object callback = this.callback;
        Object context = this.context;
        switch (this.kind) {
            case 0:
                Composer composerState = (Composer) composer;
                if ((3 & ((Number) changed).intValue()) == 2 && composerState.getSkipping()) {
                    composerState.skipToGroupEnd();
                } else {
                    // Kind 0 uses the shared debug log title slot. Its navigation and actions
                    // slots are remembered lambdas built from payload, and from the context with
                    // the callback state.
                    TopAppBars.TopAppBar(DebugPageSlots.debugLogTitle, null, ComposableLambdaKt.rememberComposableLambda(681967866, true, new TopBarLambda(2, (Function0) payload), composerState, 54), ComposableLambdaKt.rememberComposableLambda(-921850703, true, new TopBarActions((Context) context, 1, (androidx.compose.runtime.MutableState) callback), composerState, 54), 0.0f, null, null, composerState, 3462, 242);
                }
                return unit;
            case 1:
                Composer composerState2 = (Composer) composer;
                if ((((Number) changed).intValue() & 3) == 2 && composerState2.getSkipping()) {
                    composerState2.skipToGroupEnd();
                } else {
                    // Kind 1 centres a title built from the CounterState in context. The
                    // navigation slot comes from payload and the actions slot from callback.
                    ComposableLambda title = ComposableLambdaKt.rememberComposableLambda(-581644375, true, new TopBarContent(4, (CounterState) context), composerState2, 54);
                    ComposableLambda navigation = ComposableLambdaKt.rememberComposableLambda(-1756568917, true, new TopBarLambda(3, (Function0) payload), composerState2, 54);
                    ComposableLambda actions = ComposableLambdaKt.rememberComposableLambda(1275061204, true, new TopBarSlots(1, (Function0) callback), composerState2, 54);
                    float barHeight = TopBarDefaults.barHeight;
                    // The two container colors come from fixed ARGB values, and the palette bar
                    // color fills the remaining three color arguments.
                    long containerColor = Colors.fromArgb(570425344);
                    long scrolledColor = Colors.fromArgb(855638016);
                    long barColor = ColorPalette.barColor;
                    TopAppBars.CenterAlignedTopAppBar(title, null, navigation, actions, 0.0f, null, TopBarDefaults.colors(containerColor, scrolledColor, barColor, barColor, barColor, composerState2, 0), composerState2, 3462, 178);
                }
                return unit;
            case 2:
                Composer composerState3 = (Composer) composer;
                if ((3 & ((Number) changed).intValue()) == 2 && composerState3.getSkipping()) {
                    composerState3.skipToGroupEnd();
                } else {
                    // Kind 2 titles the bar with the String in context. Its navigation slot gets
                    // both the payload callback and the state in callback, and there is no actions
                    // slot.
                    ComposableLambda title = ComposableLambdaKt.rememberComposableLambda(1265835726, true, new TitleLambda((String) context, 1), composerState3, 54);
                    ComposableLambda navigation = ComposableLambdaKt.rememberComposableLambda(295945228, true, new ContentLambda((Function0) payload, (androidx.compose.runtime.MutableState) callback, 1), composerState3, 54);
                    float barHeight = TopBarDefaults.barHeight;
                    androidx.compose.runtime.CompositionLocal localColors = ThemeLocals.colors;
                    long surface = ((ThemeColors) composerState3.consume(localColors)).surface;
                    long transparent = ColorConstants.TRANSPARENT;
                    // The default bar colors from the theme are copied, with the theme surface as
                    // the container and transparent for the other four colors.
                    TopAppBars.TopAppBar(title, null, navigation, null, 0.0f, null, TopBarDefaults.defaultColors((ThemeColors) composerState3.consume(localColors)).copy(surface, transparent, transparent, transparent, transparent), composerState3, 390, 186);
                }
                return unit;
            case 3:
                Composer composerState4 = (Composer) composer;
                if ((3 & ((Number) changed).intValue()) == 2 && composerState4.getSkipping()) {
                    composerState4.skipToGroupEnd();
                } else {
                    // Kind 3 reuses the shared dialog title. Payload becomes the navigation
                    // callback, and the two states go together into the actions slot.
                    TopAppBars.TopAppBar(ComposeDefaults.dialogTitle, null, ComposableLambdaKt.rememberComposableLambda(1679743543, true, new TopBarLambda(6, (Function0) payload), composerState4, 54), ComposableLambdaKt.rememberComposableLambda(-1288073952, true, new TopBarActions((androidx.compose.runtime.MutableState) callback, 7, (androidx.compose.runtime.MutableState) context), composerState4, 54), 0.0f, null, null, composerState4, 3462, 242);
                }
                return unit;
            default:
                Composer composerState5 = (Composer) composer;
                if ((3 & ((Number) changed).intValue()) == 2 && composerState5.getSkipping()) {
                    composerState5.skipToGroupEnd();
                } else {
                    composerState5.startReplaceGroup(-389203573);
                    boolean contextChanged = composerState5.changed((Context) context);
                    Object rememberedValue = composerState5.rememberedValue();
                    // Recreate the click action only when the context changed or nothing was remembered yet
                    if (contextChanged || rememberedValue == Composer.Companion.getEmpty()) {
                        // Only the context is compared, so a new callback or payload state with
                        // the same context keeps the earlier action.
                        rememberedValue = new CommandAction((Context) context, (androidx.compose.runtime.MutableState) callback, (androidx.compose.runtime.MutableState) payload);
                        composerState5.updateRememberedValue(rememberedValue);
                    }
                    Function0 onClick = (Function0) rememberedValue;
                    composerState5.endReplaceGroup();
                    ButtonComposables.Button(onClick, null, false, null, null, null, null, null, null, ComposeDefaults.buttonContent, composerState5, 805306368, 510);
                }
                return unit;
        }
    }
}
