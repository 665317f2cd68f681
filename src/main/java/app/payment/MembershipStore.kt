// The signed-in user's user_memberships records, which the whole app reads to know whether membership is active.
package app.payment

import android.content.Context
import app.session.SupabaseClientHolder
import app.supabase.runWithClient
import com.talvovo.cardcounter.membership.UserMembershipRecord
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow

object MembershipStore {
    val state = MutableStateFlow(UiState())

    suspend fun refresh(context: Context, userId: String) {
        val client = SupabaseClientHolder.createClient(context.applicationContext)
        // Without a client the whole state is replaced, so earlier records are dropped too.
        if (client == null) {
            state.value = UiState(loading = false, lastError = "Supabase 未初始化")
            return
        }
        // Earlier records stay visible while loading.
        state.value = state.value.copy(loading = true, lastError = null)
        // On success the state is replaced whole, which clears lastError. On failure the last
        // records are kept and only lastError is set.
        runCatching {
            runWithClient(client) {
                client.from("user_memberships").select {
                    // user_id is matched in lower case, so a mixed-case id finds the same rows.
                    filter { eq("user_id", userId.lowercase()) }
                }.decodeList<UserMembershipRecord>()
            }
        }.onSuccess { records ->
            state.value = UiState(loading = false, records = records)
        }.onFailure { throwable ->
            state.value = state.value.copy(loading = false, lastError = throwable.message ?: throwable.toString())
        }
    }
}
