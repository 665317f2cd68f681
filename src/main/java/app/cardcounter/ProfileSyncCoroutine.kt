/*
 * Restores the recognition profile saved in shared preferences, using GENERAL when no name is
 * stored. It falls back to GENERAL when the current game type does not support that profile. A
 * fallback is written back to preferences, and then both the view model state and the counter
 * receive the resolved profile.
 */
package app.cardcounter

import android.content.Context
import app.cards.model.RecognitionProfile
import app.game.ui.CardCounter
import app.game.ui.GameViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

// Restores the saved recognition profile, falling back to GENERAL when the game type does not support it.
class ProfileSyncCoroutine(
    val viewModel: GameViewModel,
    val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val applicationContext = context.applicationContext
        val state = viewModel.state
        // The game type is read once, so a change during this coroutine is not reflected.
        val gameType = state.value.gameType
        val saved = applicationContext.applicationContext.getSharedPreferences("card_counter_prefs", 0)
            .getString("recognition_client_profile", null) ?: "GENERAL"
        val profile = RecognitionProfile.fromName(saved, gameType)
        val resolved = if (RecognitionProfile.supportedFor(gameType).contains(profile)) {
            profile
        } else {
            RecognitionProfile.GENERAL
        }
        // Writes only when a fallback happened, so a supported profile leaves preferences
        // untouched.
        if (resolved != profile) {
            applicationContext.applicationContext.getSharedPreferences("card_counter_prefs", 0).edit()
                .putString("recognition_client_profile", resolved.name).apply()
        }
        state.update { it.copy(recognitionClientProfile = resolved) }
        CardCounter.applyRecognitionProfile(resolved)
    }
}
