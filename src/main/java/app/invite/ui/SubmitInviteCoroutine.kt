/*
 * Submits the entered invite code and reports the outcome through the screen's dialog states.
 * Success and failure both clear loading and open the dialog. Only a successful result also
 * empties the code and, for a logged-in user with a non-blank id, refreshes membership.
 */
package app.invite.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.payment.MembershipStore
import app.session.LoggedInState
import com.talvovo.cardcounter.invite.InviteRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class SubmitInviteCoroutine(
  private val context: Context,
  private val inviteCode: MutableState<String>,
  private val loading: MutableState<Boolean>,
  private val resultSuccess: MutableState<Boolean?>,
  private val resultMessage: MutableState<String>,
  private val showResultDialog: MutableState<Boolean>,
  private val sessionState: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {
  override suspend operator fun invoke(scope: CoroutineScope) {
    // A cancelled submission (the screen closed) ends the coroutine; other failures show below.
    val result = runCatching { InviteRepository.submitInviteCode(context, inviteCode.value) }
    result.onSuccess {
      loading.value = false
      resultSuccess.value = it.success
      resultMessage.value = it.message
      showResultDialog.value = true
      if (it.success) {
        inviteCode.value = ""
        (sessionState.value as? LoggedInState)?.userId?.takeIf { id -> id.isNotBlank() }?.let { id -> MembershipStore.refresh(context, id) }
      }
    }
    result.exceptionOrNull()?.let {
      // runCatching also catches cancellation, so it is rethrown here before any state is touched.
      if (it is CancellationException) throw it
      loading.value = false
      resultSuccess.value = false
      resultMessage.value = "提交失败：${it.message ?: it.toString()}"
      showResultDialog.value = true
    }
  }
}
