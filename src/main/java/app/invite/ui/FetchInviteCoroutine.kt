package app.invite.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.invite.model.InviteInfo
import com.talvovo.cardcounter.invite.InviteRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/** Loads the invite details and publishes the result or the error message to the given states. */
internal fun fetchInviteCoroutine(
    appContext: Context,
    resultState: MutableState<InviteInfo?>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
): suspend CoroutineScope.() -> Unit = {
    runCatching { InviteRepository.getInviteInfo(appContext) }
        .onSuccess { info ->
            resultState.value = info
            // The error is cleared on success so a previous failure cannot hide the loaded result.
            loadingState.value = false
            errorState.value = null
        }
        .onFailure { error ->
            // A cancelled load (the screen closed) ends the coroutine.
            if (error is CancellationException) throw error
            loadingState.value = false
            // Falls back to toString when the exception has no message, so a failure always
            // produces a non-null error. resultState keeps its previous value.
            errorState.value = error.message ?: error.toString()
        }
}
