// The 3-player 斗地主 item of the game-setup list, the AI coach's: for premium members its switch, and under it the rules it
// plays by while it is on; for the others the upsell, whose button logs in ([onConfirm]) or opens the membership page ([onCancel]).
package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import app.brilelin.AiCoach
import app.payment.MembershipStore
import app.session.AuthStateHolder
import app.session.LoggedIn

/**
 * The signed-in state and the membership records are both collected here, so the gate is judged
 * again whenever either one changes.
 */
class ComposeScreenContent(val onConfirm: () -> Unit, val onCancel: () -> Unit) {
    @Composable
    operator fun invoke() {
        val context = LocalContext.current
        val auth by AuthStateHolder.stateFlow.collectAsState()
        val membership by MembershipStore.state.collectAsState()
        val userId = (auth as? LoggedIn)?.userId
        // the gate reads the user's membership record
        LaunchedEffect(userId) {
            // This runs again whenever the logged-in user changes. While logged out nothing is
            // fetched, and the gate judges the records already held.
            if (userId != null) MembershipStore.refresh(context.applicationContext, userId)
        }
        if (AiCoach.isPremium(membership.records, auth)) {
            // This is read from the stored setting once, when the premium branch enters
            // composition. The switch then updates both the setting and this copy, so it never
            // needs to be read again.
            var on by remember { mutableStateOf(AiCoach.isEnabled(context)) }
            Column {
                // the choice is saved for the capture service's coach, which reads it
                GameScreenContent(0, { checked: Boolean -> AiCoach.setEnabled(context, checked); on = checked }, on)()
                AnimatedVisibility(on, content = uncheckedCast<@Composable AnimatedVisibilityScope.() -> Unit>(GameSetupSlots.rulesPanel))
            }
        } else {
            // The third argument tells the upsell whether a user is logged in.
            CardContent(onCancel, onConfirm, userId != null)()
        }
    }
}
