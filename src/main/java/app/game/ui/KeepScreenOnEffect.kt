// Keeps the screen on while the effect is in the composition.
package app.game.ui

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * The body of a DisposableEffect, written as a class so the screen can remember one per view.
 */
class KeepScreenOnEffect(private val view: View) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        view.keepScreenOn = true
        // Dispose sets the flag to false, even if it was already on before the effect began.
        return scope.onDispose { view.keepScreenOn = false }
    }
}
