/*
 * Holds a single shared back icon slot for the rules page, built once at class load under a fixed
 * key.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class RulesBackSlot {
    public static final ComposableLambda rulesBackIcon = ComposableLambdaKt.composableLambdaInstance(1762234895, true, SharedSlotContent.backFromRulesButton);
}
