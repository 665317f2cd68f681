/*
 * Keeps four shared top bar slots as static composable lambdas built once at class load: a padded
 * back icon, two new-round buttons and a stop button. Each sits under its own fixed key.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class GameBarSlots {
    public static final ComposableLambda tintedBackIcon = ComposableLambdaKt.composableLambdaInstance(658981960, true, SharedSlotContent.backWithPaddingButton);
    public static final ComposableLambda newRoundButton = ComposableLambdaKt.composableLambdaInstance(-2106345097, true, ContentSlot.NEW_ROUND);
    public static final ComposableLambda newRoundFilledButton = ComposableLambdaKt.composableLambdaInstance(1585417196, true, ContentSlot.NEW_ROUND_FILLED);
    public static final ComposableLambda stopButton = ComposableLambdaKt.composableLambdaInstance(-1109254708, true, ContentSlot.STOP);
}
